/*
 * Robolectric tests that drive ActivityIntro from launch to a shown ActivityMain against
 * StubServer, whose static appVer and notice fields set the version and notice the intro receives.
 * setUp starts the server and sets both to a plain start. tearDown restores them from system
 * properties so later test classes see their configured values. Each test grants or denies
 * permissions before launching, because the intro's first branch depends on them. The alert helper
 * then waits for the dialog each branch shows, and the pref helper reads the settings the intro
 * leaves behind.
 */
package com.galvevik.socialdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import com.galvevik.socialdance.main.ActivityMain;
import com.galvevik.socialdance.main.fragment.FragmentHome;
import com.galvevik.socialdance.main.fragment.FragmentMore;
import com.galvevik.socialdance.main.fragment.FragmentMyPL;
import com.galvevik.socialdance.main.fragment.FragmentSaveBox;
import com.galvevik.socialdance.main.fragment.FragmentSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.StubServer;

/** The intro's flow from launch to ActivityMain, with its permission, version and notice rules. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    /**
     * The Robolectric application, set in setUp; tests use it to grant or deny permissions, read
     * preferences and see which activities were started.
     */
    private Application app;

    @Before
    public void setUp() {
        // The server starts before the fields below are set; tests then change appVer or notice
        // before their first launch.
        AppHost.startServer();
        // With "50" no forced-update alert appears, so the plain start reaches ActivityMain;
        // versionRules raises it to "51" to get the alert.
        StubServer.appVer = "50";
        // A null notice means no notice alert, which the plain-start test checks with assertNull.
        StubServer.notice = null;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Restores the configured values rather than fixed ones, since the fields are static and
        // outlive this class.
        StubServer.appVer = System.getProperty("stubserver.app_ver", "50");
        // A missing or empty property becomes null, the same "no notice" state that setUp uses.
        String notice = System.getProperty("stubserver.notice", "");
        StubServer.notice = notice.isEmpty() ? null : notice;
    }

    private static ActivityIntro launchIntro() {
        // setup() runs the activity through create, start and resume; the instance is returned so
        // a test can check isFinishing or its permission requests.
        return Robolectric.buildActivity(ActivityIntro.class).setup().get();
    }

    /** Waits for a new alert with the given title. */
    private static AlertDialog alert(String title, AlertDialog old) throws Exception {
        // The dialog must differ from old, so a dialog left over from an earlier launch in the
        // same test cannot end the wait; String.valueOf turns a missing title into "null" rather
        // than throwing.
        AppHost.idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d != old && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        }, 20000);
        // Returns the dialog that matched the condition, as long as no newer one is shown in
        // between.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String pref(String key) {
        // Returns null when the key was never written, so a missing setting fails the string
        // comparisons below.
        return PreferenceManager.getDefaultSharedPreferences(app).getString(key, null);
    }

    @Test
    public void startReachesMainWithFiveTabsAndRegistersPushId() throws Exception {
        AppHost.grantPermissions();
        // pushIds is static and grows across tests, so the count before launch lets the check
        // below look only for this start's one new id.
        int registered = StubServer.pushIds.size();
        launchIntro();
        ActivityMain main = AppHost.runUntilShown(ActivityMain.class, 30000);

        ViewPager pager = main.findViewById(R.id.viewpager);
        // Five pages, checked class by class below in tab order.
        assertEquals(5, pager.getAdapter().getCount());
        Class<?>[] tabs = {FragmentHome.class, FragmentMore.class, FragmentMyPL.class, FragmentSaveBox.class, FragmentSetting.class};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], main.mFragments.get(i).getClass());
        }
        // Exactly one push id is registered per plain start.
        assertEquals(registered + 1, StubServer.pushIds.size());
        assertNotNull("notification channel", ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(app.getPackageName()));
        // With all permissions granted, appVer "50" and no notice, no dialog is shown at all.
        assertNull("no alert on a plain start", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void optionalPermissionPromptAskedOnceAndGoesOnEitherWay() throws Exception {
        // Denying all three optional permissions is what makes the intro show the "선택권한" prompt.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.POST_NOTIFICATIONS);
        // "확인" asks the system for all three; any answer goes on
        ActivityIntro intro = launchIntro();
        AlertDialog prompt = alert("선택권한", null);
        assertEquals(app.getString(R.string.desc_mandatory_access_push33), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(app.getMainLooper()).idle();
        // The positive button asks the system for all three at once under request code 1234.
        assertEquals(1234, shadowOf(intro).getLastRequestedPermission().requestCode);
        assertEquals(3, shadowOf(intro).getLastRequestedPermission().requestedPermissions.length);
        // Robolectric does not answer the system request, so the test delivers the result itself,
        // with every permission denied.
        intro.onRequestPermissionsResult(1234, intro.PERMISSION_LIST_APP_MANDATORY_33, new int[]{
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppHost.runUntilShown(ActivityMain.class, 30000);
        // denied permissions force their settings off
        assertEquals("false", pref("push_on"));
        // Each denied permission leaves its setting as the string "false".
        assertEquals("false", pref("rec_on"));
        assertEquals("false", pref("cam_on"));

        // the registered device keeps its uuid, so the next start does not ask again
        launchIntro();
        AppHost.runUntilShown(ActivityMain.class, 30000);
        // assertSame shows that no new dialog was created on this launch, so the prompt is not
        // asked again.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());

        // "취소" goes on as well
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("uuid").commit();
        launchIntro();
        // Passing the first prompt as old makes the wait require a new dialog before the negative
        // button is pressed.
        alert("선택권한", prompt).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.runUntilShown(ActivityMain.class, 30000);
    }

    @Test
    public void versionRules() throws Exception {
        AppHost.grantPermissions();
        // A server version above the default triggers the "강제업데이트" alert.
        StubServer.appVer = "51";
        int registered = StubServer.pushIds.size();
        ActivityIntro intro = launchIntro();
        AlertDialog update = alert("강제업데이트", null);
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(app.getMainLooper()).idle();
        // The positive button opens the store page for the package and finishes the intro.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.galvevik.socialdance", store.getDataString());
        assertTrue(intro.isFinishing());

        intro = launchIntro();
        // The negative button also finishes the intro, but starts nothing.
        alert("강제업데이트", update).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(app.getMainLooper()).idle();
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A forced update ends the intro without registering a push id.
        assertEquals("no push id on a forced update", registered, StubServer.pushIds.size());

        // a version that is no number still lets the intro go on
        StubServer.appVer = "x";
        launchIntro();
        AppHost.runUntilShown(ActivityMain.class, 30000);
    }

    @Test
    public void noticeShowsOnceADay() throws Exception {
        AppHost.grantPermissions();
        // The slash in the notice text is shown as a line break, so "a/b" appears as "a\nb".
        StubServer.notice = "a/b";
        launchIntro();
        AlertDialog notice = alert("공지", null);
        assertEquals("a\nb", shadowOf(notice).getMessage().toString());
        assertEquals("오늘그만보기", notice.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.runUntilShown(ActivityMain.class, 30000);
        // "오늘그만보기" stores today's date as eight digits, year then month then day, in the Korean
        // locale.
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date()), pref("notice_show"));

        launchIntro();
        AppHost.runUntilShown(ActivityMain.class, 30000);
        // With today's date stored, the next launch creates no new dialog.
        assertSame("no notice again today", notice, ShadowAlertDialog.getLatestAlertDialog());

        // another day: the notice shows again and "확인" goes on
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notice_show", "20000101").commit();
        launchIntro();
        AlertDialog again = alert("공지", notice);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.runUntilShown(ActivityMain.class, 30000);
        // The positive button leaves the stored day unchanged.
        assertEquals("확인 keeps no day", "20000101", pref("notice_show"));
    }
}
