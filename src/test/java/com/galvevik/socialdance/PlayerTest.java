package com.galvevik.socialdance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.db.SQLiteHandler;
import com.galvevik.socialdance.main.ActivityMyPL;
import com.galvevik.socialdance.main.ActivityPlay;
import com.galvevik.socialdance.main.ActivityTest;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer1;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer2;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer3;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer4;
import com.galvevik.socialdance.main.fragment.FragmentSearch;
import com.galvevik.socialdance.model.YTModel;
import com.google.android.exoplayer2.source.SilenceMediaSource;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** J9 player and J11 camera recording, on ActivityPlay opened the way the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    static final YTModel A = song("Gcj76T_rS4M", "[TJ노래방 / 임영웅] 사랑은 늘 도망가 / TJ Karaoke");
    static final YTModel B = song("vUtaVKu9rZ5", "[TJ노래방 / 아이유] 좋은날 / TJ Karaoke");
    static final YTModel C = song("3_yYKo11N-r", "[TJ노래방 / 이무진] 신호등 / TJ Karaoke");

    /** A speaker that takes the player's sound in real time, as a phone's does. */
    static final ShadowAudioTrack.OnAudioDataWrittenListener SPEAKER = (track, bytes, format) -> sleep(
            bytes.length * 1000L / (format.getSampleRate() * format.getChannelCount() * 2));

    static YTModel song(String id, String title) {
        return new YTModel("http://127.0.0.1/thumb/" + id + ".png", "https://www.youtube.com/watch?v=" + id, title);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Opens the player the app's way (firstSingItem, then a screen's showAdIfAvailable) with a singer at the mic. */
    static ActivityController<ActivityPlay> openPlayer(YTModel song) throws Exception {
        AppHost.startServer();
        // one chunk (2048 samples at 44.1 kHz, about 46 ms) per read, at a level that changes from chunk to chunk
        final int[] reads = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                sleep(46);
                int level = 500 + (reads[0]++ * 7919) % 20000;
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (level * Math.sin(i / 8.0));
                }
                return size;
            }
        });
        GSController.INSTANCE.firstSingItem = song;
        Robolectric.buildActivity(ActivityTest.class).setup().get().showAdIfAvailable();
        final Intent[] started = new Intent[1];
        AppHost.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertEquals(ActivityPlay.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(ActivityPlay.class, started[0]).setup();
    }

    static String media(ActivityPlay play) {
        return play.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static ArrayList<YTModel> recent(ActivityPlay play) {
        ArrayList<YTModel> list = new ArrayList<>();
        SQLiteHandler.INSTANCE.getRecentSongList(play, list);
        return list;
    }

    /** Message of the alert now showing (then closed). */
    static String alert() throws Exception {
        AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    /** Waits until the song ended and, with no song reserved, the player rewound and paused. */
    static void untilEndedAndRewound(ActivityPlay play) throws Exception {
        AppHost.idleUntil(() -> play.END && !play.player.getPlayWhenReady() && play.player.getCurrentPosition() == 0, 15000);
    }

    @Before
    public void reset() {
        GSController.INSTANCE.mReservedList.clear();
        GSController.INSTANCE.NATIVE_AD_SKIP = false;
        GSController.INSTANCE.addPlFile = null;
        AppHost.grantPermissions();
    }

    @After
    public void quiet() {
        ShadowAudioTrack.removeAudioDataListener(SPEAKER);
    }

    @Test
    public void startedSongPlaysIsKeptAsRecentAndNextFollowsQueue() throws Exception {
        ShadowAudioTrack.addAudioDataListener(SPEAKER);
        GSController.INSTANCE.mReservedList.add(B);
        ActivityPlay play = openPlayer(A).get();
        AppHost.idleUntil(() -> play.player.isPlaying(), 10000);
        System.out.println("T4 dbg " + media(play) + " vo " + play.playVo.title + " pos " + play.player.getCurrentPosition() + " " + ShadowToast.getTextOfLatestToast());
        assertTrue(media(play).endsWith("/media/Gcj76T_rS4M.wav"));
        assertEquals(A.videoUrl, recent(play).get(0).videoUrl);
        assertEquals("[아이유] 좋은날", text(play.getWindow().getDecorView(), R.id.txt_play_next));

        // the end of the song moves on to the head of the reserved queue
        AppHost.idleUntil(() -> play.playVo == B && play.player.isPlaying(), 15000);
        assertTrue(media(play).endsWith("/media/vUtaVKu9rZ5.wav"));
        assertTrue(GSController.INSTANCE.mReservedList.isEmpty());
        assertEquals("없음", text(play.getWindow().getDecorView(), R.id.txt_play_next));
        assertEquals(B.videoUrl, recent(play).get(0).videoUrl);
        assertEquals(A.videoUrl, recent(play).get(1).videoUrl);
    }

    @Test
    public void recentKeepsFiftyNewestFirstAndUnknownVideoFails() throws Exception {
        AppHost.startServer();
        SQLiteHandler db = SQLiteHandler.INSTANCE;
        db.openSQLite(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 50; i++) {
            YTModel old = song("old" + i, "old " + i);
            db.getWritable().execSQL("insert into RECENT (thumb_url, video_url, title) values (?, ?, ?)",
                    new Object[]{old.thumbUrl, old.videoUrl, old.title});
        }
        ActivityPlay play = openPlayer(A).get();
        untilEndedAndRewound(play);
        ArrayList<YTModel> recent = recent(play);
        assertEquals(50, recent.size());
        assertEquals(A.videoUrl, recent.get(0).videoUrl);
        assertEquals(song("old1", "").videoUrl, recent.get(49).videoUrl);

        // a song already kept is not added again
        play.onItemClick("시작", A);
        AppHost.idleUntil(() -> !play.END, 10000);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); AppHost.idleUntil(() -> true, 0); System.out.println("T4 dbg2 END " + play.END + " pwr " + play.player.getPlayWhenReady() + " pos " + play.player.getCurrentPosition() + " state " + play.player.getPlaybackState() + " " + play.REC_STATE + " " + ShadowToast.getTextOfLatestToast()); }
        untilEndedAndRewound(play);
        assertEquals(50, recent(play).size());

        play.onItemClick("시작", song("NoSuchVideo", "없는 노래"));
        assertEquals("영상 로딩에 실패하였습니다.", alert());
    }

    @Test
    public void controlsStepJogTurnFullscreenAndShare() throws Exception {
        ActivityPlay play = openPlayer(A).get();
        untilEndedAndRewound(play);
        View root = play.getWindow().getDecorView();
        assertTrue(ShadowToast.showedToast("다음곡이 없습니다."));

        for (int id : new int[]{R.id.btn_music_more_tempo_up, R.id.btn_music_more_tempo_up, R.id.btn_music_more_tempo_up,
                R.id.btn_music_more_tempo_down, R.id.btn_music_more_pitch_down, R.id.btn_music_more_pitch_down}) {
            root.findViewById(id).performClick();
        }
        assertEquals("2", text(root, R.id.txt_play_tempo));
        assertEquals("-2", text(root, R.id.txt_play_pitch));
        assertEquals(1.2f, play.player.getPlaybackParameters().speed, 0.001f);
        assertEquals(0.8f, play.player.getPlaybackParameters().pitch, 0.001f);
        for (int i = 0; i < 20; i++) {
            root.findViewById(R.id.btn_music_more_tempo_down).performClick();
        }
        assertTrue(play.player.getPlaybackParameters().speed > 0.05f);

        // the stand-in's songs last 3 s, so the jogs are tried on a minute of the player's own silence
        play.player.setMediaSource(new SilenceMediaSource(60_000_000L));
        play.player.prepare();
        AppHost.idleUntil(() -> play.player.getDuration() == 60000, 5000);
        play.player.seekTo(30000);
        root.findViewById(R.id.ll_jog_right).performClick();
        assertEquals(40000, play.player.getCurrentPosition());
        root.findViewById(R.id.ll_jog_left).performClick();
        root.findViewById(R.id.ll_jog_left).performClick();
        assertEquals(20000, play.player.getCurrentPosition());

        View fullscreen = play.playerView.findViewById(R.id.exo_fullscreen);
        fullscreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
        assertEquals(View.GONE, root.findViewById(R.id.ll_toolbar).getVisibility());
        fullscreen.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_toolbar).getVisibility());
        assertEquals(play.deviceW * 9 / 16, play.playerView.getLayoutParams().height);
        fullscreen.performClick();
        play.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
        assertFalse(play.isFinishing());

        root.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.galvevik.socialdance",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tabsSearchAndAddSheet() throws Exception {
        ActivityPlay play = openPlayer(A).get();
        untilEndedAndRewound(play);
        View root = play.getWindow().getDecorView();
        SmartTabLayout tabs = root.findViewById(R.id.viewPagerTab);

        root.findViewById(R.id.iv_ref).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_search).getVisibility());
        FragmentInPlayer1 popular = (FragmentInPlayer1) play.mFragments.get(0);
        AppHost.idleUntil(() -> popular.mVideoList.size() > 0 && popular.mAdapter.getItemCount() == popular.mVideoList.size(), 10000);
        assertEquals("[TJ노래방 / 임영웅] 사랑은 늘 도망가 / TJ Karaoke", ((YTModel) popular.mVideoList.get(0)).title);

        tabs.getTabAt(1).performClick();
        FragmentInPlayer2 latest = (FragmentInPlayer2) play.mFragments.get(1);
        AppHost.idleUntil(() -> latest.mVideoList.size() > 0, 10000);
        for (Object item : latest.mVideoList) {
            assertTrue(CommonUtility.isVerified(((YTModel) item).title));
        }

        // 추가 on a row opens the add-sheet; a pin bookmarks the song once
        RecyclerView rows = popular.getView().findViewById(R.id.recyclerView);
        AppHost.idleUntil(() -> rows.findViewHolderForAdapterPosition(1) != null, 5000);
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.btnAdd).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_favor).getVisibility());
        root.findViewById(R.id.iv_favor_pin).performClick();
        assertEquals("즐겨찾기에 추가되었습니다.", alert());
        assertEquals(View.GONE, root.findViewById(R.id.ll_favor).getVisibility());
        row.findViewById(R.id.btnAdd).performClick();
        root.findViewById(R.id.iv_favor_pin).performClick();
        assertEquals("이미 추가된 노래입니다.", alert());
        row.findViewById(R.id.btnAdd).performClick();
        root.findViewById(R.id.iv_favor_pl).performClick();
        assertEquals(ActivityMyPL.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(popular.mVideoList.get(1), GSController.INSTANCE.addPlFile);

        tabs.getTabAt(2).performClick();
        FragmentInPlayer3 bookmarks = (FragmentInPlayer3) play.mFragments.get(2);
        assertEquals(1, bookmarks.mVideoList.size());
        assertEquals(((YTModel) popular.mVideoList.get(1)).videoUrl, ((YTModel) bookmarks.mVideoList.get(0)).videoUrl);
        tabs.getTabAt(3).performClick();
        FragmentInPlayer4 recent = (FragmentInPlayer4) play.mFragments.get(3);
        assertEquals(A.videoUrl, ((YTModel) recent.mVideoList.get(0)).videoUrl);

        // 예약 on a row reserves it and the next-song line shows it
        row.findViewById(R.id.btnReserved).performClick();
        alert();
        assertEquals(CommonUtility.filterName(((YTModel) popular.mVideoList.get(1)).title), text(root, R.id.txt_play_next));

        // in-player search fills its first tab
        TextView box = root.findViewById(R.id.et_search);
        box.setText("아이유");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("아이유", text(root, R.id.txt_search_query));
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_search_exit).getVisibility());
        FragmentSearch found = (FragmentSearch) play.mSearchFragments.get(0);
        AppHost.idleUntil(() -> found.mVideoList.size() > 0, 10000);
        for (YTModel item : found.mVideoList) {
            assertTrue(item.title.contains("아이유"));
        }
    }

    @Test
    public void cameraRecordsMp4AndSwitchesLens() throws Exception {
        ActivityPlay play = openPlayer(A).get();
        untilEndedAndRewound(play);
        View root = play.getWindow().getDecorView();
        root.findViewById(R.id.ll_cam).performClick();
        AppHost.idleUntil(() -> play.ingCamRec, 5000);
        File[] videos = play.getFilesDir().listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().startsWith("[임영웅] 사랑은 늘 도망가_"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_cam_splitter).getVisibility());
        assertTrue(play.mLensFacing);

        // switching while recording saves the file and goes on recording with the other lens
        root.findViewById(R.id.iv_cam_change).performClick();
        assertFalse(play.mLensFacing);
        AppHost.idleUntil(() -> !play.ingCamRec, 5000);
        assertTrue(ShadowToast.showedToast("녹화 저장이 완료되었습니다."));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(play.ingCamRec);

        root.findViewById(R.id.iv_cam_splitter_close).performClick();
        AppHost.idleUntil(() -> !play.ingCamRec, 5000);
        assertEquals(View.GONE, root.findViewById(R.id.ll_cam_splitter).getVisibility());
        root.findViewById(R.id.iv_cam_change).performClick();
        AppHost.idleUntil(() -> true, 0);
        assertTrue(play.mLensFacing);
        assertFalse(play.ingCamRec);
    }
}
