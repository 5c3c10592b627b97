/*
 * Opens ActivityMain on its fifth tab and drives FragmentSetting's check boxes, quiet-hour time
 * pickers and notice link, reading the outcome from default SharedPreferences, where every value
 * is a string. answer stands in for the system's permission reply: it replays the last request
 * into onRequestPermissionsResult with every permission granted or every one denied. PostWebView
 * is put in place through a LayoutInflater factory set before setup, so the notice page's POST
 * body can be checked. The last test only checks the text of ActivityTest's layout.
 */
package com.galvevik.socialdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galvevik.socialdance.main.ActivityMain;
import com.galvevik.socialdance.main.ActivityTest;
import com.galvevik.socialdance.main.fragment.FragmentSetting;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;

/** The settings tab and its notice page; ActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private Application app;
    private ActivityMain main;
    private FragmentSetting setting;

    @Before
    public void setUp() {
        // Each test starts the server first, before any screen is opened.
        AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /** ActivityMain with the settings tab (page 5) chosen through its tab. */
    private View openSettings() throws Exception {
        // Each call builds a new ActivityMain and replaces main and setting, so calling it again
        // shows what the page reads back from preferences.
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((SmartTabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(4).performClick();
        // The page change after the tab click is not assumed to be applied at once, so the test
        // waits until ActivityMain reports page 4 as current.
        AppHost.idleUntil(() -> main.mCurPos == 4, 5000);
        setting = (FragmentSetting) main.mFragments.get(4);
        return setting.getView();
    }

    private String pref(String key) {
        // Returns null when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(app).getString(key, null);
    }

    private void click(View v) {
        v.performClick();
        // Running the main looper lets work posted by the click, such as dialogs and preference
        // writes, finish before the assertions.
        shadowOf(app.getMainLooper()).idle();
    }

    /** The system's answer to the last permission request. */
    private void answer(int requestCode, boolean granted) {
        // Checks that the page asked with the expected request code before replying to it.
        assertEquals(requestCode, shadowOf(main).getLastRequestedPermission().requestCode);
        String[] perms = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        if (granted) {
            // The grant is applied to the app first, so any permission check the page makes while
            // handling the result already sees it.
            shadowOf(app).grantPermissions(perms);
        }
        int[] results = new int[perms.length];
        // Every requested permission gets the same result, all granted or all denied.
        java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(requestCode, perms, results);
    }

    @Test
    public void togglesSaveTheirKeysAndVersionShows() throws Exception {
        AppHost.grantPermissions();
        View v = openSettings();
        assertEquals("2.5.6", ((TextView) v.findViewById(R.id.tv_version)).getText().toString());
        CheckBox push = v.findViewById(R.id.btn_push);
        CheckBox sing = v.findViewById(R.id.btn_sing);
        // Defaults on a fresh install: push and singing checked, recording and camera unchecked.
        assertTrue(push.isChecked() && sing.isChecked());
        assertFalse(setting.chkRec.isChecked() || setting.chkCam.isChecked());

        // With every permission granted, each click flips its box and stores the new state without
        // a request.
        click(setting.chkRec);
        click(setting.chkCam);
        click(sing);
        click(push);
        assertEquals("true", pref("rec_on"));
        assertEquals("true", pref("cam_on"));
        assertEquals("false", pref("sing_on"));
        assertEquals("false", pref("push_on"));
    }

    @Test
    public void togglesFollowThePermissionAnswer() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.POST_NOTIFICATIONS);
        openSettings();
        // Push asks with request code 1234; the denial leaves it unchecked with push_on "false".
        click(setting.chkPush);
        answer(1234, false);
        assertFalse(setting.chkPush.isChecked());
        assertEquals("false", pref("push_on"));

        click(setting.chkRec);
        // Recording asks with code 1235; the grant checks the box and stores "true".
        answer(1235, true);
        assertTrue(setting.chkRec.isChecked());
        assertEquals("true", pref("rec_on"));

        click(setting.chkCam);
        // The camera toggle asks for two permissions in one request, with code 1236.
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestedPermissions.length);
        answer(1236, false);
        assertFalse(setting.chkCam.isChecked());
        assertEquals("false", pref("cam_on"));

        // once refused, the page explains and offers the app's settings screen
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        click(setting.chkCam);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("녹화권한설정", shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The positive button opens the app's details settings screen for a result.
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The result code is RESULT_CANCELED, yet the box turns checked, so on return the page
        // checks the permission itself rather than the result code.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(setting.chkCam.isChecked());
        assertEquals("true", pref("cam_on"));

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        click(setting.chkCam);
        // The negative button leaves the camera unchecked and stores "false".
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(setting.chkCam.isChecked());
        assertEquals("false", pref("cam_on"));
        // Resets the rationale flag to false.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
    }

    @Test
    public void quietHoursThroughBothPickers() throws Exception {
        AppHost.grantPermissions();
        openSettings();
        // "시작" is the label shown while no start time is set.
        assertEquals("시작", setting.tvSelSTime.getText().toString());
        click(setting.tvSelSTime);
        TimePickerDialog start = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("시작시간", shadowOf(start).getTitle().toString());
        start.updateTime(22, 30);
        // Confirming the start picker opens the end picker straight away.
        click(start.getButton(AlertDialog.BUTTON_POSITIVE));
        TimePickerDialog end = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("종료시간", shadowOf(end).getTitle().toString());
        end.updateTime(6, 5);
        click(end.getButton(AlertDialog.BUTTON_POSITIVE));

        // Values are stored unpadded ("6", "5") while the labels show them zero-padded ("06:05").
        assertEquals("22", pref("push_s_h"));
        assertEquals("30", pref("push_s_m"));
        assertEquals("6", pref("push_e_h"));
        assertEquals("5", pref("push_e_m"));
        assertEquals("22:30", setting.tvSelSTime.getText().toString());
        assertEquals("06:05", setting.tvSelETime.getText().toString());

        // shown again on the next visit; push off clears them
        openSettings();
        assertEquals("22:30", setting.tvSelSTime.getText().toString());
        assertEquals("06:05", setting.tvSelETime.getText().toString());
        // Turning push off clears the quiet hours, storing "-1" for the start hour and restoring
        // both placeholder labels; PushTest treats "-1" as unset.
        click(setting.chkPush);
        assertEquals("-1", pref("push_s_h"));
        assertEquals("시작", setting.tvSelSTime.getText().toString());
        assertEquals("종료", setting.tvSelETime.getText().toString());
    }

    /** Records what the page POSTs (Robolectric's WebView keeps no post data). */
    public static class PostWebView extends WebView {
        /**
         * Both stay null until postUrl is called.
         */
        String postedUrl;
        byte[] postedData;

        public PostWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
            // super still runs, so the page loads as it would with a plain WebView.
            super.postUrl(url, postData);
        }
    }

    @Test
    public void noticePageLoadsOrPosts() throws Exception {
        AppHost.grantPermissions();
        View v = openSettings();
        click(v.findViewById(R.id.tv_notice));
        ActivityCommonWebview page = (ActivityCommonWebview) AppHost.launchNextStarted();
        // The notice URL ends in the package name, and with no title extra the action bar stays
        // hidden.
        assertEquals("http://notice.example/noticeList/com.galvevik.socialdance", shadowOf(page.mWebView).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.layActionBar).getVisibility());
        // an https page loads no part over plain http
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.mWebView.getSettings().getMixedContentMode());
        // The close button finishes the page.
        page.findViewById(R.id.ivClose).performClick();
        assertTrue(page.isFinishing());

        // The extras ask for a POST of the params to the URL and give a title for the action bar.
        ActivityController<ActivityCommonWebview> controller = Robolectric.buildActivity(ActivityCommonWebview.class,
                new Intent(app, ActivityCommonWebview.class).putExtra("URL", "http://notice.example/post")
                        .putExtra("post", true).putExtra("params", "q=공지").putExtra("title", "공지사항"));
        final ActivityCommonWebview post = controller.get();
        // The factory must be set before setup, because the layout is inflated during onCreate;
        // "WebView" tags get PostWebView and every other tag goes to the activity's delegate.
        post.getLayoutInflater().setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return "WebView".equals(name) ? new PostWebView(context, attrs)
                        : post.getDelegate().createView(parent, name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                // The parentless form passes on to the four-argument one with a null parent.
                return onCreateView(null, name, context, attrs);
            }
        });
        controller.setup();
        PostWebView web = (PostWebView) post.mWebView;
        assertEquals("http://notice.example/post", web.postedUrl);
        // The params are posted as UTF-8 bytes.
        assertEquals("q=공지", new String(web.postedData, StandardCharsets.UTF_8));
        assertEquals(View.VISIBLE, post.findViewById(R.id.layActionBar).getVisibility());
        assertEquals("공지사항", ((TextView) post.findViewById(R.id.tvTitle)).getText().toString());

        // a page's alert waits for 확인; window.close() ends the page
        final boolean[] confirmed = new boolean[1];
        // onJsAlert returning true means the page shows its own dialog; the JsResult receiver
        // records whether 확인 confirmed it.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "http://notice.example/post", "완료",
                new JsResult(result -> confirmed[0] = result.getResult())));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("완료", shadowOf(alert).getMessage().toString());
        click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(confirmed[0]);
        // window.close() from the page reaches onCloseWindow, which finishes the activity.
        shadowOf(web).getWebChromeClient().onCloseWindow(web);
        assertTrue(post.isFinishing());
    }

    @Test
    public void activityTestShowsItsLayout() {
        ActivityTest test = Robolectric.buildActivity(ActivityTest.class).setup().get();
        ViewGroup content = test.findViewById(android.R.id.content);
        // The text is read from the first child of the first view under the content root.
        assertEquals("테스트 화면", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
