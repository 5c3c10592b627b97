package com.galvevik.socialdance;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The host's part of running the app under Robolectric: the stand-in server on 127.0.0.1, granted
 * permissions, the main looper driven while the app's own threads work, and each activity the app
 * starts launched the way a phone would launch it.
 */
public final class AppHost {
    private static StubServer server;

    private AppHost() {
    }

    public static synchronized void startServer() {
        if (server == null) {
            String address = System.getProperty("stubserver.address", "127.0.0.1:18765");
            server = StubServer.start(Integer.parseInt(address.substring(address.indexOf(':') + 1)));
            StubServer.appVer = System.getProperty("stubserver.app_ver", "50");
            String notice = System.getProperty("stubserver.notice", "");
            StubServer.notice = notice.isEmpty() ? null : notice;
        }
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Runs the main looper until the condition holds, letting the app's worker threads finish. */
    public static void idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /**
     * idleUntil, checking that the list stays as it is while the app's worker threads work between
     * the looper's runs: a list that an adapter shows changes on the main thread only.
     */
    public static void idleUntilOnMainLooper(List<?> list, Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            int size = list.size();
            Thread.sleep(20);
            if (list.size() != size) {
                throw new AssertionError("the list changed off the main thread");
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
        }
    }

    /** Launches the next activity the app started, as the phone would. Null when none was started. */
    public static Activity launchNextStarted() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Drives the looper and launches started activities until one of the given type is shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T runUntilShown(Class<T> type, long timeoutMs) throws Exception {
        final Activity[] shown = new Activity[1];
        idleUntil(() -> {
            Activity next = launchNextStarted();
            if (next != null && type.isInstance(next)) {
                shown[0] = next;
            }
            return shown[0] != null;
        }, timeoutMs);
        return (T) shown[0];
    }
}
