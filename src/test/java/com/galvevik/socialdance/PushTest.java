/*
 * Drives MyFirebaseMessagingService.onMessageReceived with a Bundle of EUC-KR URL-encoded fields
 * and checks, through the NotificationManager shadow, whether notification 6628 appears and what
 * it holds. The other half tests MyFirebaseMessagingService.isLimitTime against quiet windows that
 * are written to default SharedPreferences relative to the current minute. quiet turns minute
 * offsets into the four hour/minute string keys, and limited wraps quiet plus isLimitTime in a
 * retry so the window and the check see the same minute. setUp runs before every test, so each
 * test gets a freshly started service and a fresh manager handle.
 */
package com.galvevik.socialdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Calendar;

/** A data message becomes notification 6628 unless push is off or it is quiet time. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private NotificationManager manager;
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() {
        // Runs before each test; the picture links in dataMessageBecomesNotification point at the
        // address read from the stubserver.address property.
        AppHost.startServer();
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // setupService creates the service through its lifecycle, so onMessageReceived is called
        // on a created instance, as it would be on a device.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    private void receive(String title, String text, String imgLink) throws Exception {
        Bundle data = new Bundle();
        // Each field is URL-encoded as EUC-KR, so the Korean text and the "&" in the body only
        // match the later assertions if the service decodes them with the same charset.
        data.putString("pushTit", URLEncoder.encode(title, "EUC-KR"));
        data.putString("pushCtt", URLEncoder.encode(text, "EUC-KR"));
        // With no link the key is left out of the bundle entirely, giving a message with no
        // picture field.
        if (imgLink != null) {
            data.putString("imgLink", URLEncoder.encode(imgLink, "EUC-KR"));
        }
        service.onMessageReceived(new RemoteMessage(data));
    }

    private SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    private static int nowMinutes() {
        Calendar cal = Calendar.getInstance();
        // Minutes since midnight, 0 to 1439; for example 22:30 gives 22*60+30 = 1350.
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }

    /** Quiet hours from now+from to now+to minutes (wrapping the day), stored as TimeSetListener stores them. */
    private void quiet(int from, int to) {
        int now = nowMinutes();
        // The double modulo keeps negative offsets in range: with now = 30 and from = -60, -30 %
        // 1440 is -30, plus 1440 is 1410, and 1410 % 1440 is 1410, which is 23:30.
        int s = ((now + from) % 1440 + 1440) % 1440;
        int e = ((now + to) % 1440 + 1440) % 1440;
        // Hours and minutes are saved separately as decimal strings, so 1410 becomes "23" and
        // "30"; commit writes synchronously, so isLimitTime reads the new values.
        prefs().putString("push_s_h", "" + s / 60).putString("push_s_m", "" + s % 60)
                .putString("push_e_h", "" + e / 60).putString("push_e_m", "" + e % 60).commit();
    }

    /** isLimitTime for that window, asked again if the minute turned meanwhile. */
    private boolean limited(int from, int to) {
        // If the clock turns to a new minute between writing the window and asking isLimitTime,
        // the answer could belong to a shifted window, so the write and the check are repeated
        // until both clock reads agree.
        while (true) {
            int now = nowMinutes();
            quiet(from, to);
            boolean limited = MyFirebaseMessagingService.isLimitTime(app);
            if (now == nowMinutes()) {
                return limited;
            }
        }
    }

    @Test
    public void dataMessageBecomesNotification() throws Exception {
        String server = "http://" + System.getProperty("stubserver.address", "127.0.0.1:18765");
        // a picture that does not load leaves the text style
        receive("오늘의 노래", "새 곡이 올라왔어요 & 불러보세요", server + "/thumb/none.png");
        // Both pushes are expected under the same id, 6628.
        Notification n = shadowOf(manager).getNotification(6628);
        assertNotNull(n);
        // The channel id the service uses is the app's package name.
        assertEquals(app.getPackageName(), n.getChannelId());
        assertEquals("오늘의 노래", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("새 곡이 올라왔어요 & 불러보세요", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("새 곡이 올라왔어요 & 불러보세요", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // a picture that loads replaces the text style; the next push replaces the notification
        receive("사진", "본문", server + "/thumb/RB1xAIYVatp.png");
        // A single notification after two pushes shows that the second reused id 6628 and replaced
        // the first.
        assertEquals(1, shadowOf(manager).size());
        n = shadowOf(manager).getNotification(6628);
        assertEquals("사진", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // A picture in the extras is what tells the picture style apart from the big-text style
        // checked above.
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void nothingShowsWhenPushIsOffOrQuiet() throws Exception {
        // The flag is stored as the string "false", not as a boolean preference.
        prefs().putString("push_on", "false").commit();
        receive("제목", "본문", null);
        assertNull(shadowOf(manager).getNotification(6628));

        prefs().putString("push_on", "true").commit();
        // From an hour ago to an hour ahead, so the current minute lies inside the window.
        quiet(-60, 60);
        receive("제목", "본문", null);
        assertNull(shadowOf(manager).getNotification(6628));
    }

    @Test
    public void limitTimeWindowRules() {
        // With none of the keys written, isLimitTime reports no quiet time.
        assertFalse("unset", MyFirebaseMessagingService.isLimitTime(app));
        quiet(-60, 60);
        // An end hour of "-1" counts as unset, so there is no quiet time even though the start is
        // set.
        prefs().putString("push_e_h", "-1").commit();
        assertFalse("end unset", MyFirebaseMessagingService.isLimitTime(app));

        assertTrue("inside", limited(-60, 60));
        assertFalse("later window", limited(60, 120));
        // The bounds are exclusive: a window starting at the current minute, or ending at it, does
        // not contain it.
        assertFalse("start is not inside", limited(0, 60));
        assertFalse("end is not inside", limited(-60, 0));

        // windows crossing midnight (start later in the day than end), whatever the time now
        int now = nowMinutes();
        // From noon on, the window runs from now-60 to 01:00, e.g. now = 900 gives 14:00 to 01:00;
        // before noon it runs from 23:00 to now+60, e.g. now = 300 gives 23:00 to 06:00; either
        // way it crosses midnight and contains now.
        assertTrue("inside, across midnight", now >= 720 ? limited(-60, 60 - now) : limited(1380 - now, 60));
        // E.g. now = 600 gives 11:00 to 09:00, leaving now in the gap; near the ends of the day
        // the start is clamped to 23:59 (now = 1400 gives 23:59 to 22:20) or the end to 00:00 (now
        // = 30 gives 01:30 to 00:00).
        assertFalse("outside, across midnight", limited(now >= 1380 ? 1439 - now : 60, now < 60 ? -now : -60));
    }
}
