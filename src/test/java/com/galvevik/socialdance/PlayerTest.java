/*
 * Drives ActivityPlay after launching it the app's way: firstSingItem is set and
 * ActivityTest.showAdIfAvailable starts the player intent, which is then built into an activity.
 * AppHost starts a local server, and media URIs end in /media/<id>.wav; a Singer feeds
 * ShadowAudioRecord as the microphone. Helpers read the current media URI, the recent-song list,
 * the next-song line and the latest alert, while run() advances the main looper in 20 ms steps
 * until a condition holds. The tests cover queue advance and the recent list, the 50-entry recent
 * cap, playback controls, the in-player tabs, search and add-sheet, and camera recording. The
 * reserved queue on GSController is shared and is cleared before each test.
 */
package com.galvevik.socialdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.db.SQLiteHandler;
import com.galvevik.socialdance.main.ActivityMain;
import com.galvevik.socialdance.main.ActivityMyPL;
import com.galvevik.socialdance.main.ActivityPlay;
import com.galvevik.socialdance.main.ActivityTest;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer1;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer2;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer3;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer4;
import com.galvevik.socialdance.main.fragment.FragmentSaveBox;
import com.galvevik.socialdance.main.fragment.FragmentSaveBoxSub4;
import com.galvevik.socialdance.main.fragment.FragmentSearch;
import com.galvevik.socialdance.model.YTModel;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The player and camera recording, on ActivityPlay opened the way the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * A is the song each test opens; B is queued behind it in the queue test.
     */
    static final YTModel A = song("Gcj76T_rS4M", "[TJ노래방 / 임영웅] 사랑은 늘 도망가 / TJ Karaoke");
    static final YTModel B = song("vUtaVKu9rZ5", "[TJ노래방 / 아이유] 좋은날 / TJ Karaoke");

    /**
     * Arguments go in the order thumbnail, watch URL, title. The watch-URL prefix before the id is
     * 32 characters long, which is why callers use substring(32) to get the id back.
     */
    static YTModel song(String id, String title) {
        return new YTModel("http://127.0.0.1/thumb/" + id + ".png", "https://www.youtube.com/watch?v=" + id, title);
    }

    /** A singer at the mic: one chunk (2048 samples, about 46 ms) per read, its level changing. */
    static class Singer implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Counts chunks served so far; it drives the level change from one chunk to the next.
         */
        private int reads;

        /** Waits until the next chunk is sung; false when none is yet. */
        boolean due() throws InterruptedException {
            Thread.sleep(46);
            return true;
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            try {
                if (!due()) return 0;
            } catch (InterruptedException e) {
                return 0;
            }
            // The level stays within 500..20499, well inside the range of a short. For example,
            // read 0 gives 500, read 1 gives 8419, read 2 gives 16338, and read 3 gives 500 +
            // 23757 % 20000 = 4257.
            int level = 500 + (reads++ * 7919) % 20000;
            for (int i = 0; i < size; i++) {
                // A sine with a period of 16π, about 50 samples, scaled to this chunk's level.
                data[offset + i] = (short) (level * Math.sin(i / 8.0));
            }
            // Reports the whole requested size as filled.
            return size;
        }
    }

    /** Opens the player the app's way (firstSingItem, then a screen's showAdIfAvailable). */
    static ActivityController<ActivityPlay> openPlayer(YTModel song) throws Exception {
        return openPlayer(song, new Singer());
    }

    /** The same with the given singer at the mic. */
    static ActivityController<ActivityPlay> openPlayer(YTModel song, ShadowAudioRecord.AudioRecordSource singer) throws Exception {
        AppHost.startServer();
        // The source must be set before the player starts recording, or the mic would have nothing
        // to read.
        ShadowAudioRecord.setSource(singer);
        GSController.INSTANCE.firstSingItem = song;
        // showAdIfAvailable leads to the start of ActivityPlay with firstSingItem, so the intent
        // captured below carries whatever extras the app itself sets.
        Robolectric.buildActivity(ActivityTest.class).setup().get().showAdIfAvailable();
        Intent[] started = new Intent[1];
        // Assigning inside the lambda keeps the intent that satisfied the wait;
        // getNextStartedActivity consumes it.
        AppHost.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertEquals(ActivityPlay.class.getName(), started[0].getComponent().getClassName());
        // The activity is built from the captured intent rather than from a fresh one, so it
        // starts exactly as the app would start it.
        return Robolectric.buildActivity(ActivityPlay.class, started[0]).setup();
    }

    /** The sing toggle off: a song is made ready and waits for the play button. */
    static void singOff() {
        // commit writes synchronously, so the player reads the value when it is created; the flag
        // is stored as the string "false".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("sing_on", "false").commit();
    }

    static String media(ActivityPlay play) {
        MediaItem item = play.player.getCurrentMediaItem();
        // Returns an empty string when there is no item or no local configuration, so endsWith
        // checks simply fail instead of throwing.
        return item == null || item.localConfiguration == null ? "" : item.localConfiguration.uri.toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String recent(ActivityPlay play, int index) {
        ArrayList<YTModel> list = new ArrayList<>();
        SQLiteHandler.INSTANCE.getRecentSongList(play, list);
        // A negative index asks for the row count as a string; otherwise it returns the videoUrl
        // at that position, newest first.
        return index < 0 ? String.valueOf(list.size()) : list.get(index).videoUrl;
    }

    static String urls(ArrayList<YTModel> songs) {
        StringBuilder urls = new StringBuilder();
        for (YTModel song : songs) urls.append(song.videoUrl).append(' ');
        // The URLs are joined in list order, so two searches compare equal only if they return the
        // same songs in the same order.
        return urls.toString();
    }

    /** Message of the alert now showing (then closed). */
    static String alert() throws Exception {
        AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissing the dialog makes the next call wait for a newly shown alert instead of
        // returning this one again.
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Drives the looper, letting the clock run as on a phone, until the condition holds. The host's
     * audio track takes a song at once, yet the player may play out its last part on the test's
     * clock, which a loaded machine runs at half speed or less, so a wait allows for a whole song
     * twice over.
     */
    static void run(Callable<Boolean> condition) throws Exception {
        AppHost.idleUntil(() -> {
            // Each pass advances the main looper's clock by 20 ms and runs the tasks that fall
            // due, so playback time moves forward between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        }, 150000);
    }

    /** Until the song of that id ended and, with no song reserved, the player rewound and paused. */
    static void untilEnded(ActivityPlay play, YTModel song) throws Exception {
        // Ended means all of these: A's wav is still the media, the END flag is set, playback is
        // paused, and the position is back at 0.
        run(() -> media(play).endsWith(song.videoUrl.substring(32) + ".wav") && play.END
                && !play.player.getPlayWhenReady() && play.player.getCurrentPosition() == 0);
    }

    @Before
    public void reset() {
        // The reserved queue persists on the singleton, and a leftover entry would change which
        // song follows A.
        GSController.INSTANCE.mReservedList.clear();
        AppHost.grantPermissions();
    }

    @Test
    public void startedSongPlaysIsKeptAsRecentAndNextFollowsQueue() throws Exception {
        // With singing off, the song is only prepared, so READY can be checked before start is
        // pressed.
        singOff();
        GSController.INSTANCE.mReservedList.add(B);
        ActivityPlay play = openPlayer(A).get();
        run(() -> play.player.getPlaybackState() == Player.STATE_READY);
        assertTrue(media(play).endsWith("/media/Gcj76T_rS4M.wav"));
        assertEquals(A.videoUrl, recent(play, 0));
        // The next-song line shows B's title with the label before the slash inside the brackets
        // and the trailing part after the last slash removed.
        assertEquals("[아이유] 좋은날", text(play, R.id.txt_play_next));

        play.findViewById(R.id.ll_start).performClick();
        assertTrue(play.player.getPlayWhenReady());
        // the end of the song moves on to the head of the reserved queue
        run(() -> play.playVo == B && media(play).endsWith("/media/vUtaVKu9rZ5.wav"));
        assertTrue(GSController.INSTANCE.mReservedList.isEmpty());
        assertEquals("없음", text(play, R.id.txt_play_next));
        assertEquals(B.videoUrl, recent(play, 0));
        // Recent order is newest first: B, then A.
        assertEquals(A.videoUrl, recent(play, 1));
    }

    @Test
    public void recentKeepsFiftyNewestFirstAndUnknownVideoFails() throws Exception {
        AppHost.startServer();
        // The database is opened here because no screen has opened it yet before the raw inserts.
        SQLiteHandler.INSTANCE.openSQLite(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 50; i++) {
            SQLiteHandler.INSTANCE.getWritable().execSQL("insert into RECENT (thumb_url, video_url, title) values ('', ?, ?)",
                    new Object[]{song("old" + i, "").videoUrl, "old " + i});
        }
        ActivityPlay play = openPlayer(A).get();
        untilEnded(play, A);
        assertEquals("50", recent(play, -1));
        assertEquals(A.videoUrl, recent(play, 0));
        // The seeded rows were old0 to old49. After A is added, the list reads A, old49 … old1,
        // which is 50 rows, so the oldest row, old0, was dropped.
        assertEquals(song("old1", "").videoUrl, recent(play, 49));

        // a song already kept is not added again
        MediaItem before = play.player.getCurrentMediaItem();
        play.onItemClick("시작", A);
        // A new MediaItem object shows the replay really reloaded A before the test waits for it
        // to end again.
        run(() -> play.player.getCurrentMediaItem() != before);
        untilEnded(play, A);
        // Replaying a song already in the list leaves the count at 50, so it is not added a second
        // time.
        assertEquals("50", recent(play, -1));

        play.onItemClick("시작", song("NoSuchVideo", "없는 노래"));
        // An id with no media makes loading fail, which shows the failure alert.
        assertEquals("영상 로딩에 실패하였습니다.", alert());
    }

    @Test
    public void controlsStepJogTurnFullscreenShareAndBack() throws Exception {
        ActivityPlay play = openPlayer(A).get();
        untilEnded(play, A);

        for (int id : new int[]{R.id.btn_music_more_tempo_up, R.id.btn_music_more_tempo_up, R.id.btn_music_more_tempo_up,
                R.id.btn_music_more_tempo_down, R.id.btn_music_more_pitch_down, R.id.btn_music_more_pitch_down}) {
            play.findViewById(id).performClick();
        }
        // Three ups and one down leave tempo at 2; two pitch downs leave pitch at −2.
        assertEquals("2", text(play, R.id.txt_play_tempo));
        assertEquals("-2", text(play, R.id.txt_play_pitch));
        assertEquals(1.2f, play.player.getPlaybackParameters().speed, 0.001f);
        // Each step is 0.1, so tempo 2 gives speed 1.0 + 0.2 = 1.2 and pitch −2 gives pitch 1.0 −
        // 0.2 = 0.8.
        assertEquals(0.8f, play.player.getPlaybackParameters().pitch, 0.001f);
        for (int i = 0; i < 20; i++) {
            play.findViewById(R.id.btn_music_more_tempo_down).performClick();
        }
        // Twenty more downs would give 1.2 − 2.0 = −0.8 if unbounded; the speed must stay
        // positive.
        assertTrue(play.player.getPlaybackParameters().speed > 0.05f);

        // the jogs on the minute-long song
        play.player.seekTo(30000);
        play.findViewById(R.id.ll_jog_right).performClick();
        // Each jog moves 10 s: 30000 → 40000, then two left jogs bring it to 20000.
        assertEquals(40000, play.player.getCurrentPosition());
        play.findViewById(R.id.ll_jog_left).performClick();
        play.findViewById(R.id.ll_jog_left).performClick();
        assertEquals(20000, play.player.getCurrentPosition());

        View fullscreen = play.playerView.findViewById(R.id.exo_fullscreen);
        fullscreen.performClick();
        // Entering fullscreen turns the screen to landscape and hides the toolbar; the second
        // click reverses both.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
        assertEquals(View.GONE, play.findViewById(R.id.ll_toolbar).getVisibility());
        fullscreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        assertEquals(View.VISIBLE, play.findViewById(R.id.ll_toolbar).getVisibility());
        // Leaving fullscreen gives the player a 16:9 height; for example, a width of 1080 gives
        // 9720 / 16 = 607 after integer division.
        assertEquals(play.deviceW * 9 / 16, play.playerView.getLayoutParams().height);

        play.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Share wraps a text intent in a chooser; the store-page URL is its EXTRA_TEXT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.galvevik.socialdance",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // back leaves fullscreen, then the search panel, then the screen (lists get ads again)
        fullscreen.performClick();
        play.findViewById(R.id.iv_ref).performClick();
        // Back is checked from the innermost state outward: first fullscreen, then the search
        // panel, then the screen itself.
        play.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        play.onBackPressed();
        assertEquals(View.GONE, play.findViewById(R.id.ll_search).getVisibility());
        // The skip flag stays set while the player is open, even after the search panel closes.
        assertTrue(GSController.INSTANCE.NATIVE_AD_SKIP);
        play.onBackPressed();
        assertTrue(play.isFinishing());
        // Finishing the player clears the flag, so lists get ads again.
        assertFalse(GSController.INSTANCE.NATIVE_AD_SKIP);
    }

    @Test
    public void tabsSearchAndAddSheet() throws Exception {
        // The controller is kept so a later intent can be delivered to this same activity.
        ActivityController<ActivityPlay> controller = openPlayer(A);
        ActivityPlay play = controller.get();
        untilEnded(play, A);
        SmartTabLayout tabs = play.findViewById(R.id.viewPagerTab);

        play.findViewById(R.id.iv_ref).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.ll_search).getVisibility());
        FragmentInPlayer1 popular = (FragmentInPlayer1) play.mFragments.get(0);
        AppHost.idleUntilOnMainLooper(popular.mVideoList, () -> popular.mAdapter.getItemCount() > 0, 10000);
        assertEquals(A.title, ((YTModel) popular.mVideoList.get(0)).title);
        tabs.getTabAt(1).performClick();
        FragmentInPlayer2 latest = (FragmentInPlayer2) play.mFragments.get(1);
        // The latest tab shows 7 rows; the drag below brings it to 16, 7 + 9.
        AppHost.idleUntilOnMainLooper(latest.mVideoList, () -> latest.mAdapter.getItemCount() == 7, 10000);
        // a drag at the end asks for the next page once (9 of its 10 verified)
        ListsHomeTest.dragAtEndLoadsOnePage(latest.getView().findViewById(R.id.recyclerView), latest.mVideoList, play, 16);
        for (Object item : latest.mVideoList) {
            // Only titles that pass CommonUtility.isVerified reach the list.
            assertTrue(CommonUtility.isVerified(((YTModel) item).title));
        }

        // 추가 on a row opens the add-sheet: a pin bookmarks the song once, a folder goes to the playlists
        RecyclerView rows = popular.getView().findViewById(R.id.recyclerView);
        // Row 1 is used, so that the bookmarked song differs from A, which the recent tab already
        // holds.
        AppHost.idleUntil(() -> rows.findViewHolderForAdapterPosition(1) != null, 5000);
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        YTModel second = (YTModel) popular.mVideoList.get(1);
        row.findViewById(R.id.btnAdd).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.ll_favor).getVisibility());
        play.findViewById(R.id.iv_favor_pin).performClick();
        assertEquals("즐겨찾기에 추가되었습니다.", alert());
        row.findViewById(R.id.btnAdd).performClick();
        play.findViewById(R.id.iv_favor_pin).performClick();
        // The second pin of the same song is refused with a different message.
        assertEquals("이미 추가된 노래입니다.", alert());
        row.findViewById(R.id.btnAdd).performClick();
        play.findViewById(R.id.iv_favor_pl).performClick();
        assertEquals(ActivityMyPL.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The song picked on the sheet is held on addPlFile for ActivityMyPL to file into a
        // folder.
        assertEquals(second, GSController.INSTANCE.addPlFile);

        tabs.getTabAt(2).performClick();
        FragmentInPlayer3 bookmarks = (FragmentInPlayer3) play.mFragments.get(2);
        // Exactly one bookmark: the refused second pin added nothing.
        assertEquals(1, bookmarks.mVideoList.size());
        assertEquals(second.videoUrl, ((YTModel) bookmarks.mVideoList.get(0)).videoUrl);
        tabs.getTabAt(3).performClick();
        // Tab 3 shows recent songs, and A, played at the start, is first.
        assertEquals(A.videoUrl, ((YTModel) ((FragmentInPlayer4) play.mFragments.get(3)).mVideoList.get(0)).videoUrl);

        // 예약 on a row reserves it, and the next-song line shows it
        row.findViewById(R.id.btnReserved).performClick();
        // The reservation alert is dismissed only so that later alerts are the ones read.
        alert();
        assertEquals(CommonUtility.filterName(second.title), text(play, R.id.txt_play_next));

        // the in-player search fills its first tab
        TextView box = play.findViewById(R.id.et_search);
        box.setText("아이유");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("아이유", text(play, R.id.txt_search_query));
        FragmentSearch found = (FragmentSearch) play.mSearchFragments.get(0);
        AppHost.idleUntilOnMainLooper(found.mVideoList, () -> found.mVideoList.size() > 0 && !play.isProgressShowing(), 10000);
        for (YTModel item : found.mVideoList) {
            assertTrue(item.title.contains("아이유"));
        }
        // the same search again finds the same songs
        String first = urls(found.mVideoList);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list still holds the previous results, so it is the progress check that waits for
        // the repeated search to finish.
        AppHost.idleUntilOnMainLooper(found.mVideoList, () -> !found.mVideoList.isEmpty() && !play.isProgressShowing(), 10000);
        assertEquals(first, urls(found.mVideoList));
        // 시작 on a result brings the open player back with that song
        RecyclerView results = found.getView().findViewById(R.id.recylclerView);
        AppHost.idleUntil(() -> results.findViewHolderForAdapterPosition(0) != null, 5000);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnSing).performClick();
        Intent[] again = new Intent[1];
        AppHost.idleUntil(() -> (again[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        // newIntent hands the started intent to the already open player instead of creating a
        // second one.
        controller.newIntent(again[0]);
        assertEquals(found.mVideoList.get(0), play.playVo);
        // The player must actually load the chosen result's wav, not just set playVo.
        run(() -> media(play).endsWith(found.mVideoList.get(0).videoUrl.substring(32) + ".wav"));
    }

    @Test
    public void cameraRecordsMp4AndSwitchesLens() throws Exception {
        ActivityPlay play = openPlayer(A).get();
        untilEnded(play, A);
        play.findViewById(R.id.ll_cam).performClick();
        AppHost.idleUntil(() -> play.ingCamRec, 5000);
        // Exactly one mp4 exists, named with the filtered title followed by an underscore.
        File[] videos = play.getFilesDir().listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().startsWith("[임영웅] 사랑은 늘 도망가_"));
        assertEquals(View.VISIBLE, play.findViewById(R.id.ll_cam_splitter).getVisibility());
        // Recording starts on the lens that mLensFacing true stands for; switching flips it.
        assertTrue(play.mLensFacing);

        // switching while recording saves the file, then records on with the other lens a second later
        play.findViewById(R.id.iv_cam_change).performClick();
        assertFalse(play.mLensFacing);
        // Switching while recording stops and saves the take, which the toast confirms.
        AppHost.idleUntil(() -> !play.ingCamRec, 5000);
        assertTrue(ShadowToast.showedToast("녹화 저장이 완료되었습니다."));
        // One more second on the looper clock restarts recording with the new lens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(play.ingCamRec);

        // Two seconds of recording on the clock make this take the two-second one that the save
        // box plays at the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        play.findViewById(R.id.iv_cam_splitter_close).performClick();
        AppHost.idleUntil(() -> !play.ingCamRec, 5000);
        assertEquals(View.GONE, play.findViewById(R.id.ll_cam_splitter).getVisibility());
        // not recording, a switch only changes the lens
        play.findViewById(R.id.iv_cam_change).performClick();
        // A zero-length wait with a condition that is always true only lets queued work run once
        // before the checks.
        AppHost.idleUntil(() -> true, 0);
        assertTrue(play.mLensFacing);
        assertFalse(play.ingCamRec);

        // the save box's 녹화목록 plays the last take, two seconds long, to its end
        ActivityMain main = PlaylistsTest.startMain();
        ((SmartTabLayout) main.findViewById(R.id.viewpagertab)).getTabAt(3).performClick();
        FragmentSaveBox box = (FragmentSaveBox) main.mFragments.get(3);
        ((SmartTabLayout) box.getView().findViewById(R.id.tabLayout)).getTabAt(1).performClick();
        FragmentSaveBoxSub4 saved = (FragmentSaveBoxSub4) box.mFragments.get(1);
        RecyclerView rv = saved.getView().findViewById(R.id.recylclerView);
        AppHost.idleUntil(() -> rv.getAdapter().getItemCount() > 0, 5000);
        // The last row is the take just saved, the two-second one.
        PlaylistsTest.row(rv, rv.getAdapter().getItemCount() - 1, R.id.btnPlay).performClick();
        // Waits for either an error or the end of playback, so a failure is reported by the
        // assertion below instead of a timeout.
        run(() -> saved.player.getPlayerError() != null || saved.player.getPlaybackState() == Player.STATE_ENDED);
        assertEquals(null, saved.player.getPlayerError());
        // The saved file lasts 2000 ms, plus or minus 50.
        assertEquals(2000, saved.player.getDuration(), 50);
    }
}
