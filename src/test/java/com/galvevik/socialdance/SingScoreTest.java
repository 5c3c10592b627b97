package com.galvevik.socialdance;

import static com.galvevik.socialdance.PlayerTest.A;
import static com.galvevik.socialdance.PlayerTest.B;
import static com.galvevik.socialdance.PlayerTest.openPlayer;
import static com.galvevik.socialdance.PlayerTest.run;
import static com.galvevik.socialdance.PlayerTest.untilEnded;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.main.ActivityPlay;
import com.galvevik.socialdance.main.ActivityPlay.REC;
import com.galvevik.socialdance.main.ActivityScore;
import com.galvevik.socialdance.main.ActivityScoreLand;
import com.galvevik.socialdance.omrecorder.Wav;
import com.google.android.exoplayer2.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.HashSet;

/** The take is recorded as WAV in step with playback and scored. */
@RunWith(RobolectricTestRunner.class)
public class SingScoreTest {

    @Before
    public void reset() {
        GSController.INSTANCE.mReservedList.clear();
        AppHost.grantPermissions();
    }

    static ActivityPlay openReady() throws Exception {
        PlayerTest.singOff();
        ActivityPlay play = openPlayer(A).get();
        run(() -> play.player.getPlaybackState() == Player.STATE_READY);
        return play;
    }

    static File take(ActivityPlay play) {
        return play.getFilesDir().listFiles((dir, name) -> name.matches("\\[임영웅] 사랑은 늘 도망가_\\d{14}\\.wav"))[0];
    }

    /** Checks the WAV header (44.1 kHz mono 16-bit PCM, sizes of the file) and returns the data size. */
    static int wavData(File wav) throws Exception {
        byte[] b = Files.readAllBytes(wav.toPath());
        ByteBuffer h = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF" + (b.length - 8) + "WAVEfmt 1/1/44100/16data" + (b.length - 44),
                new String(b, 0, 4) + h.getInt(4) + new String(b, 8, 8) + h.getShort(20) + "/" + h.getShort(22) + "/"
                        + h.getInt(24) + "/" + h.getShort(34) + new String(b, 36, 4) + h.getInt(40));
        return h.getInt(40);
    }

    static void waitChunks(ActivityPlay play, int chunks) throws InterruptedException {
        int from = play.amp.size();
        for (int i = 0; i < 500 && play.amp.size() < from + chunks; i++) {
            Thread.sleep(20);
        }
    }

    /** A take whose level moves by each step, counts[s] times, around 0.3. */
    static void sing(ActivityPlay play, float[] steps, int[] counts) {
        play.amp.clear();
        float level = 0.3f;
        play.amp.add(level);
        for (int s = 0; s < steps.length; s++) {
            for (int i = 0; i < counts[s]; i++) {
                level = level > 0.3f ? 0.3f : 0.3f + steps[s];
                play.amp.add(level);
            }
        }
    }

    static int[] digits(Activity score) {
        int[] d = new int[3];
        int[] ids = {R.id.ivScore1, R.id.ivScore2, R.id.ivScore3};
        for (int i = 0; i < 3; i++) {
            d[i] = shadowOf(((ImageView) score.findViewById(ids[i])).getDrawable()).getCreatedFromResId();
        }
        return d;
    }

    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Song and singer keep one clock, as on a phone: the host's audio track takes a song at once, so
     * the mic gives a chunk (2048 samples at 44.1 kHz) for each 46 ms of the song written to it, and
     * each write waits (at most 200 ms) until the singer has caught up.
     */
    static PlayerTest.Singer singAlong() {
        double[] ms = {0, 0}; // song written, sung
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (ms) {
                ms[0] += data.length * 1000.0 / (format.getSampleRate() * format.getChannelCount() * 2);
                ms.notifyAll();
                long end = System.currentTimeMillis() + 200;
                while (ms[1] + 46.4 < ms[0] && System.currentTimeMillis() < end) {
                    try {
                        ms.wait(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        return new PlayerTest.Singer() {
            @Override
            boolean due() throws InterruptedException {
                synchronized (ms) {
                    if (ms[1] + 46.4 > ms[0]) {
                        ms.wait(10);
                        return false;
                    }
                    ms[1] += 46.4;
                    ms.notifyAll();
                    return true;
                }
            }
        };
    }

    @Test
    public void singingTheServedSongThroughGivesTheScoreAtItsEnd() throws Exception {
        ActivityController<ActivityPlay> controller = openPlayer(A, singAlong());
        ActivityPlay play = controller.get();
        Intent[] next = new Intent[1];
        run(() -> (next[0] = started()) != null);
        assertEquals(ActivityScore.class.getName(), next[0].getComponent().getClassName());
        assertTrue(play.END);
        assertTrue(next[0].getIntExtra("score", 0) > 10);
    }

    @Test
    public void recordBoxWritesWavThatFollowsPlayback() throws Exception {
        GSController.INSTANCE.mReservedList.add(B);
        ActivityPlay play = openReady();
        play.findViewById(R.id.ll_rec).performClick();
        assertEquals(REC.START, play.REC_STATE);
        File wav = take(play);

        // play, pause, play (the looper does not run in between, so to the screen the song goes on)
        View start = play.findViewById(R.id.ll_start);
        start.performClick();
        waitChunks(play, 2);
        start.performClick();
        assertEquals(REC.PAUSE_PLAYING, play.REC_STATE);
        assertFalse(play.chkRecord.isChecked());
        int paused = play.amp.size();
        Thread.sleep(200);
        assertEquals(paused, play.amp.size());
        start.performClick();
        assertEquals(REC.RESUME, play.REC_STATE);
        assertTrue(play.chkRecord.isChecked());
        waitChunks(play, 2);
        assertTrue(play.amp.size() >= paused + 2);

        // the end of the song closes the take: too short for a score, so on to the next reserved song
        run(() -> play.playVo == B);
        assertTrue(ShadowToast.showedToast("1절이상 불러야 점수가 제공됩니다."));
        assertTrue(wavData(wav) >= 4 * 4096);
    }

    @Test
    public void scoreRules() throws Exception {
        ActivityController<ActivityPlay> controller = openPlayer(A);
        ActivityPlay play = controller.get();
        untilEnded(play, A);
        View score = play.findViewById(R.id.ll_score);

        // 1000 samples are not enough: no score, the next reserved song
        GSController.INSTANCE.mReservedList.add(B);
        sing(play, new float[]{0.0275f}, new int[]{999});
        score.performClick();
        assertTrue(ShadowToast.showedToast("1절이상 불러야 점수가 제공됩니다."));
        assertSame(B, play.playVo);
        untilEnded(play, B);

        // more than 1000: 13.5% of the counted changes in 0.025-0.035 give 27, the rest adds the
        // floor of 10; changes under 0.01 are not counted
        GSController.INSTANCE.mReservedList.add(A);
        sing(play, new float[]{0.0275f, 0.0125f, 0.005f}, new int[]{135, 865, 500});
        score.performClick();
        Intent next = started();
        assertEquals(ActivityScore.class.getName(), next.getComponent().getClassName());
        assertEquals(37, next.getIntExtra("score", -1));
        assertTrue(play.amp.isEmpty());
        controller.pause().stop();
        ActivityScore shown = Robolectric.buildActivity(ActivityScore.class, next).setup().get();
        assertArrayEquals(new int[]{R.drawable.zero, R.drawable.three, R.drawable.seven}, digits(shown));
        // coming back moves on to the next reserved song
        shown.findViewById(R.id.ivHome).performClick();
        controller.restart().resume();
        assertSame(A, play.playVo);
        untilEnded(play, A);

        // in fullscreen the score shows landscape; the two parts are capped at 50 and 60, the sum at 100
        play.playerView.findViewById(R.id.exo_fullscreen).performClick();
        sing(play, new float[]{0.0325f, 0.055f}, new int[]{600, 500});
        score.performClick();
        next = started();
        assertEquals(ActivityScoreLand.class.getName(), next.getComponent().getClassName());
        assertEquals(100, next.getIntExtra("score", -1));
        controller.pause().stop();
        ActivityScoreLand land = Robolectric.buildActivity(ActivityScoreLand.class, next).setup().get();
        assertArrayEquals(new int[]{R.drawable.one, R.drawable.zero, R.drawable.zero}, digits(land));
        land.findViewById(R.id.ivHome).performClick();
        // with nothing reserved, coming back rewinds and stays paused
        controller.restart().resume();
        assertEquals(0, play.player.getCurrentPosition());
        assertFalse(play.player.getPlayWhenReady());

        // with the score box off the button only skips to the next reserved song
        play.findViewById(R.id.chk_score).performClick();
        GSController.INSTANCE.mReservedList.add(B);
        sing(play, new float[]{0.0275f}, new int[]{2000});
        score.performClick();
        assertNull(started());
        assertSame(B, play.playVo);
    }

    @Test
    public void recordingStateMachine() throws Exception {
        ActivityPlay play = openReady();
        View rec = play.findViewById(R.id.ll_rec);
        play.findViewById(R.id.chk_score).performClick();

        // nothing asks for a take: START, PAUSE and RESUME leave it stopped
        play.REC_STATE(REC.START);
        play.REC_STATE(REC.PAUSE);
        play.REC_STATE(REC.RESUME);
        assertEquals(REC.STOP, play.REC_STATE);
        assertNull(play.mRecoder);

        // the record box starts a real take; asking again keeps it
        rec.performClick();
        assertEquals(REC.START, play.REC_STATE);
        assertFalse(play.isDummyRec);
        Wav take = play.mRecoder;
        play.REC_STATE(REC.START_OR_RESUME);
        assertSame(take, play.mRecoder);
        waitChunks(play, 2);

        // a pause while playing unchecks the box and a second pause keeps that kind; resuming checks it
        play.REC_STATE(REC.PAUSE_PLAYING);
        assertFalse(play.chkRecord.isChecked());
        play.REC_STATE(REC.PAUSE);
        assertEquals(REC.PAUSE_PLAYING, play.REC_STATE);
        play.REC_STATE(REC.START_OR_RESUME);
        assertEquals(REC.RESUME, play.REC_STATE);
        assertTrue(play.chkRecord.isChecked());
        waitChunks(play, 2);

        // unchecking the box pauses; a plain resume leaves the box as it was
        rec.performClick();
        assertEquals(REC.PAUSE, play.REC_STATE);
        play.REC_STATE(REC.RESUME);
        assertEquals(REC.RESUME, play.REC_STATE);
        assertFalse(play.chkRecord.isChecked());
        assertSame(take, play.mRecoder);
        waitChunks(play, 2);

        // STOP closes the file with every pulled chunk in it, once; the levels follow the voice
        play.REC_STATE(REC.STOP);
        assertNull(play.mRecoder);
        assertEquals(play.amp.size() * 4096, wavData(take(play)));
        assertTrue(new HashSet<Object>(play.amp).size() > 1);

        // for the score alone the take is a "dummy"; the record box turns it into a real take
        play.findViewById(R.id.chk_score).performClick();
        play.REC_STATE(REC.START);
        assertTrue(play.isDummyRec);
        assertFalse(play.chkRecord.isChecked());
        assertTrue(new File(play.getFilesDir(), "dummy").exists());
        Wav dummy = play.mRecoder;
        rec.performClick();
        assertEquals(REC.START, play.REC_STATE);
        assertFalse(play.isDummyRec);
        assertNotSame(dummy, play.mRecoder);
        play.REC_STATE(REC.STOP);
        // so it does after playback paused and resumed it
        play.REC_STATE(REC.START);
        play.REC_STATE(REC.PAUSE);
        play.REC_STATE(REC.RESUME);
        dummy = play.mRecoder;
        rec.performClick();
        assertEquals(REC.START, play.REC_STATE);
        assertFalse(play.isDummyRec);
        assertNotSame(dummy, play.mRecoder);
        play.REC_STATE(REC.STOP);

        // with auto-record on, play makes a real take even with the box unchecked, and checks it
        play.autoRec = true;
        View start = play.findViewById(R.id.ll_start);
        start.performClick();
        assertEquals(REC.START, play.REC_STATE);
        assertFalse(play.isDummyRec);
        assertTrue(play.chkRecord.isChecked());
        play.REC_STATE(REC.STOP);
        start.performClick();
        play.autoRec = false;

        // without the microphone permission nothing starts
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        rec.performClick();
        assertFalse(play.chkRecord.isChecked());
        play.REC_STATE(REC.START);
        assertEquals(REC.STOP, play.REC_STATE);
        assertEquals("마이크 권한을 허용을 하셔야 녹음을 이용을 하실 수 있습니다.", PlayerTest.alert());
    }
}
