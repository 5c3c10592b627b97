/*
 * Runs the singing screen: an ExoPlayer video of the current song, an optional WAV recording whose
 * amplitude samples are turned into a score, optional CameraX video recording, tabbed song lists
 * and a search panel. Each song is started through setPlayWhenReady, which pauses the player and
 * calls showAdIfAvailable. loadVideo queues PlayLoadTask, and PlayVideoTask, reached through a
 * listener owned by that task, sets up the player, recording and camera for playVo. Player
 * callbacks and the play, record and score controls all drive the recorder through REC_STATE,
 * which keeps the stored state, the record box and the equalizer animation in step. At the end of
 * a song the player clicks the score control, which either scores the take or moves on through
 * songList, the same list object as GSController.INSTANCE.mReservedList.
 */
package com.galvevik.socialdance.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.VideoCapture;
import androidx.camera.core.impl.VideoCaptureConfig;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.galvevik.socialdance.CommonListener;
import com.galvevik.socialdance.CommonUtility;
import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.CbFragmentPagerAdapter;
import com.galvevik.socialdance.base.BaseActivity;
import com.galvevik.socialdance.base.BaseFragment;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.controller.RecordController;
import com.galvevik.socialdance.db.SQLiteHandler;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer1;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer2;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer3;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer4;
import com.galvevik.socialdance.main.fragment.FragmentSearch;
import com.galvevik.socialdance.model.YTModel;
import com.galvevik.socialdance.omrecorder.AudioChunk;
import com.galvevik.socialdance.omrecorder.AudioRecordConfig;
import com.galvevik.socialdance.omrecorder.PullTransport;
import com.galvevik.socialdance.omrecorder.PullableSource;
import com.galvevik.socialdance.omrecorder.Wav;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.common.util.concurrent.ListenableFuture;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Handles the clicks of most of its controls itself in onClick, dispatching on view id.
 */
public class ActivityPlay extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to requestPermissions from onOk when the mic permission alert is confirmed.
     */
    public final String[] PERMISSION_LIST_APP_MIC_MANDATORY = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Passed to requestPermissions from onOk when the camera alert is confirmed; video recording
     * needs both permissions.
     */
    public final String[] PERMISSION_LIST_APP_CAM_MANDATORY = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * Peak amplitude of each pulled audio chunk divided by 200, appended by the listener built in
     * setupRecord. setupRecord clears it for every new recorder, and scoring clears it after
     * reading it, so it only holds the current take.
     */
    public final ArrayList amp = new ArrayList();
    public StyledPlayerView playerView = null;
    /**
     * Created in onCreate; released and set to null in onDestroy.
     */
    public ExoPlayer player = null;
    /**
     * The four player tab fragments in page order; index 0 is also reloaded by the refresh icon
     * and by PlayLoadTask action 1.
     */
    public final ArrayList mFragments = new ArrayList();
    /**
     * The two search tab fragments, cast to BaseFragment and loaded by page index.
     */
    public final ArrayList mSearchFragments = new ArrayList();
    /**
     * Recorder state as last stored by REC_STATE. Only START, PAUSE, PAUSE_PLAYING, RESUME and
     * STOP are ever stored; START_OR_RESUME is a request that REC_STATE turns into one of them.
     */
    public REC REC_STATE = REC.STOP;
    public ViewPager mViewPager, mViewPager2;
    public ImageView equalView;
    /**
     * Playback speed and pitch, always sent to ExoPlayer together as PlaybackParameters. Each
     * button moves them by 0.1 from 1.0, while nTmpo and nPitch count the steps for display: three
     * tempo-up presses give a speed near 1.3 and show 3.
     */
    public float tmpo = 1.0f, pitch = 1.0f;
    public int nTmpo = 0, nPitch = 0;

    // 전체화면모드 플래그
    public boolean mIsFullScreen = false;

    /**
     * Read from the rec_on preference; when set, each song that PlayVideoTask auto-starts also
     * ticks the record box and starts a real recording.
     */
    public boolean autoRec = false;
    /**
     * From cam_on; when set, PlayVideoTask binds the camera if needed and records video with each
     * auto-started song.
     */
    public boolean autoCam = false;
    /**
     * From sing_on, default true; when false, a loaded song waits paused until the play box is
     * ticked.
     */
    public boolean autoStart = true;
    /**
     * Set just before the score screen opens, so onRestart, on return, moves to the next reserved
     * song or rewinds.
     */
    public boolean isBackScore = false;
    /**
     * Set when the player reports STATE_ENDED and cleared by PlayVideoTask after the next song is
     * set up. While it is set, pressing play reloads the song, the record box is refused, and a
     * playing callback pauses and reloads instead of resuming.
     */
    public boolean END = false;
    /**
     * True when the current recorder only feeds the score and writes to the file named dummy.
     * START_OR_RESUME uses it to replace such a take with a real recording once the record box is
     * ticked.
     */
    public boolean isDummyRec = false;

    public CheckBox chkStart, chkRecord, chkScore;
    public EditText etSearch;
    public LinearLayout llSearch;
    public InputMethodManager imm;

    /**
     * Scratch list for scoring: absolute differences of consecutive amp values that are at least
     * 0.01, refilled on each scoring.
     */
    public final ArrayList<Float> changes = new ArrayList<>();


    /**
     * START_OR_RESUME is a request resolved by REC_STATE. PAUSE_PLAYING is a pause taken while the
     * record box was ticked, so a later RESUME ticks it again and restarts the animation; after a
     * plain PAUSE the box is left as it is.
     */
    public enum REC {
        START_OR_RESUME, START, PAUSE, RESUME, STOP, PAUSE_PLAYING
    }

    public RelativeLayout llCam;
    public PreviewView previewView;
    /**
     * Built in startCameraX. Setting it to null makes the next startCameraX bind the camera again,
     * which the lens switch relies on.
     */
    public VideoCapture videoCapture = null;// 캠처 카메라 캡쳐
    public ProcessCameraProvider mCameraProvider = null;  // 카매라 프로바이더
    /**
     * True selects CameraSelector.LENS_FACING_FRONT in startCameraX.
     */
    public boolean mLensFacing = true;  // 전면 후면 카매라 지정 플래그
    /**
     * Set after the first bind in startCameraX; together with videoCapture it decides whether a
     * bind is needed. PlayVideoTask reads it before recording.
     */
    public boolean READY_CAM = false;  // 카매라 초기화 체크
    /**
     * True from startRecording until the save or error callback; recordVideo does not start a
     * second recording while it is set.
     */
    public boolean ingCamRec = false;
    /**
     * Set when recordVideo is called during a recording; the save callback clears it and starts
     * the next recording.
     */
    public boolean skipCamRec = false;
    /**
     * Shows recording time as hh:mm:ss; started by recordVideo and reset by stopCamX.
     */
    public Chronometer chronometer;

    /**
     * The song being loaded or played; its title names the recording files and its videoUrl is
     * read by PlayLoadTask.
     */
    public YTModel playVo;

    /**
     * Shows progress and runs PlayLoadTask with action 2 on mNetworkIO, which takes its default
     * branch: a video lookup for the current song.
     */
    public static void loadVideo(ActivityPlay play) {
        // The progress indicator is dismissed by PlayVideoTask once the player is set up.
        play.showProgress();
        play.mNetworkIO.execute(new PlayLoadTask(play, 2));
    }

    /**
     * Only the play box checks for a null player; the tempo, pitch, jog and score controls call
     * the player directly.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start:  // 재생 버튼 클릭 이벤트 리스너
                if (player != null) {
                    // After the song has ended, play starts the load of playVo again instead of
                    // resuming.
                    if (END) {
                        setPlayWhenReady();
                    } else if (chkStart.isChecked()) {
                        player.setPlayWhenReady(true);
                        // A take follows playback when either auto-record or score is on, so
                        // score-only takes start and resume with the song too.
                        if (autoRec || chkScore.isChecked()) {
                            REC_STATE(REC.START_OR_RESUME);
                        }
                    } else {
                        player.setPlayWhenReady(false);
                        // The record box picks the kind of pause: PAUSE_PLAYING lets the next
                        // resume tick the box again.
                        if (chkRecord.isChecked()) {
                            REC_STATE(REC.PAUSE_PLAYING);
                        } else {
                            REC_STATE(REC.PAUSE);
                        }
                    }
                } else {
                    // With no player the box cannot stay ticked.
                    chkStart.setChecked(false);
                }
                break;
            case R.id.ll_rec: {  // 녹음하기 버튼 클릭 이벤트 리스너
                // Recording is refused after the end of the song until the next song is loaded.
                if(END) {
                    showToast("노래 재생중에만 녹음 가능합니다.");
                    chkRecord.setChecked(false);
                } else {
                    // Without mic permission the box is unticked and an alert is shown; confirming
                    // it goes to onOk, whose cases match these alert titles.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        chkRecord.setChecked(false);
                        final String wannamessage = "마이크 권한을 허용을 하셔야 녹음을 이용을 하실 수 있습니다.";
                        showAlert("녹음권한", wannamessage, "취소");
                    } else {
                        // Ticking starts a new take or resumes a paused one, and unticking pauses.
                        // A running score-only take is replaced by a real recording; see
                        // START_OR_RESUME.
                        if (chkRecord.isChecked()) {
                            REC_STATE(REC.START_OR_RESUME);
                        } else {
                            REC_STATE(REC.PAUSE);
                        }
                    }
                }
                break;
            }
            case R.id.chk_score:  // 점수 체크박스: 녹음 권한 체크
                // Score needs the mic, so without permission the box is unticked. The box is read
                // when a take starts and when scoring.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    chkScore.setChecked(false);
                    final String wannamessage = "마이크 권한을 허용을 하셔야 점수 제공이 가능합니다.";
                    showAlert("녹음권한", wannamessage, "취소");
                }
                break;

            case R.id.ll_cam: {  // 녹화기능 버튼 클릭 이벤트 리스너
                // Both permissions are needed; otherwise the alert leads to onOk, which asks for
                // both.
                boolean isGrantedsAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                boolean isGrantedsCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                if (!isGrantedsCamera || !isGrantedsAudio) {
                    final String wannamessage3 = "카메라 및 마이크 권한을 허용을 하셔야 녹화를 이용을 하실 수 있습니다.";
                    showAlert("녹화권한", wannamessage3, "취소");
                } else {
                    // Binds the camera if needed and asks for a video recording with the current
                    // lens.
                    startCameraX(mLensFacing, true);
                }
            }
                break;

            // Reached from the button or from the player's end-of-song callback. The audio take
            // and any video recording are stopped before scoring.
            case R.id.ll_score: {
                REC_STATE(REC.STOP);
                stopCamX(false);
                if (chkScore.isChecked()) {
                    int size = amp.size();
                    // A take needs more than 1000 amplitude samples to be scored; shorter takes go
                    // to the else branch below.
                    if (size > 1000) {
                        this.player.setPlayWhenReady(false);

                        // Cleared first so each score uses only this take's changes.
                        changes.clear();
                        // 변화율 계산
                        for (int i = 1; i < size; i++) {
                            // Example: samples 0.10, 0.13 and 0.135 give changes 0.03 and 0.005;
                            // only 0.03 is kept, since changes below 0.01 are dropped.
                            float change = Math.abs((float) amp.get(i) - (float) amp.get(i - 1));
                            if (change >= 0.01f) {
                                changes.add(change);
                            }
                        }
                        // amp is emptied once read, so pressing score again at once finds too few
                        // samples.
                        amp.clear();

                        // Thirteen bands by change size: setp13 is 0.090 and up, setp12 is 0.080
                        // to 0.090, and so on down to setp2 at 0.015 to 0.020, with setp1 taking
                        // kept changes from 0.010 to 0.015. The checks run from the top, so each
                        // change lands in one band only.
                        int setp1 = 0, setp2 = 0, setp3 = 0, setp4 = 0, setp5 = 0, setp6 = 0, setp7 = 0, setp8 = 0, setp9 = 0, setp10 = 0, setp11 = 0, setp12 = 0, setp13 = 0;
                        if(!changes.isEmpty()) {
                            for (float change : changes) {
                                if (change >= 0.090) {
                                    setp13 += 1;
                                    continue;
                                }
                                if (change >= 0.080) {
                                    setp12 += 1;
                                    continue;
                                }
                                if (change >= 0.070) {
                                    setp11 += 1;
                                    continue;
                                }
                                if (change >= 0.060) {
                                    setp10 += 1;
                                    continue;
                                }
                                if (change >= 0.050) {
                                    setp9 += 1;
                                    continue;
                                }
                                if (change >= 0.045) {
                                    setp8 += 1;
                                    continue;
                                }
                                if (change >= 0.040) {
                                    setp7 += 1;
                                    continue;
                                }
                                if (change >= 0.035) {
                                    setp6 += 1;
                                    continue;
                                }
                                if (change >= 0.030) {
                                    setp5 += 1;
                                    continue;
                                }
                                if (change >= 0.025) {
                                    setp4 += 1;
                                    continue;
                                }

                                if (change >= 0.020) {
                                    setp3 += 1;
                                    continue;
                                }
                                if (change >= 0.015) {
                                    setp2 += 1;
                                    continue;
                                }
                                setp1 += 1;
                            }
                        }

                        // Percentages are of kept changes, so the thirteen add up to 100; if no
                        // change was kept, all are 0.
                        int total = changes.size(); // 전체 개수
                        double percentage1 = calculatePercentage(setp1, total);
                        double percentage2 = calculatePercentage(setp2, total);
                        double percentage3 = calculatePercentage(setp3, total);
                        double percentage4 = calculatePercentage(setp4, total);
                        double percentage5 = calculatePercentage(setp5, total);
                        double percentage6 = calculatePercentage(setp6, total);
                        double percentage7 = calculatePercentage(setp7, total);
                        double percentage8 = calculatePercentage(setp8, total);
                        double percentage9 = calculatePercentage(setp9, total);
                        double percentage10 = calculatePercentage(setp10, total);
                        double percentage11 = calculatePercentage(setp11, total);
                        double percentage12 = calculatePercentage(setp12, total);
                        double percentage13 = calculatePercentage(setp13, total);

                        // 최종 score 계산 (각 구간별 적용)
                        double val1 = (percentage4 + percentage5) * 2; // 4,5 구간 * 2
                        double val2 = (percentage6 + percentage7 + percentage8 + percentage9 + percentage10 + percentage11 + percentage12 + percentage13) * 2; // 6~13 구간 * 2

                        // Worked example: with 200 kept changes, 20 in band 4, 10 in band 5 and 30
                        // spread over bands 6 to 13, val1 = (10 + 5) * 2 = 30 and val2 = 15 * 2 =
                        // 30, for a score of 60.
                        if (val1 > 50) { // 최대값 50% 넘지 않게 제한
                            val1 = 50;
                        }
                        if (val2 > 60) { // 최대값 60% 넘지 않게 제한
                            val2 = 60;
                        }

                        // 최종 score 계산
                        int score = (int) Math.round(val1 + (val2 < 10? 10 : val2));
                        // Since val2 counts as at least 10 in the sum, scores start at 10; the two
                        // caps allow up to 110, which is cut here to 100. Example: val1 = 20 and
                        // val2 = 4 give round(20 + 10) = 30.
                        if(score > 100) {
                            score = 100;
                        }

                        // Logs the kept-change count, the score and the thirteen rounded band
                        // percentages in band order.
                        addLogging("scorePercent", total+","+score+":"+Math.round(percentage1)+","+Math.round(percentage2)+","+Math.round(percentage3)+","+Math.round(percentage4)+","+Math.round(percentage5)+","+Math.round(percentage6)+","+Math.round(percentage7)+","+Math.round(percentage8)+","+Math.round(percentage9)+","+Math.round(percentage10)+","+Math.round(percentage11)+","+Math.round(percentage12)+","+Math.round(percentage13));

                        // Opening the score screen leaves this activity, and onRestart reads the
                        // flag on return to move on. The landscape score screen is chosen while in
                        // full screen.
                        isBackScore = true;
                        if (mIsFullScreen) {
                            startBaseActivity(new Intent(this, ActivityScoreLand.class).putExtra("score", score));
                        } else {
                            startBaseActivity(new Intent(this, ActivityScore.class).putExtra("score", score));
                        }
                        // Returns without advancing; onRestart does that after the score screen.
                        return;
                    } else {
                        // Too short to score: a waiting reserved song is taken off the front of
                        // the shared list and loaded; otherwise the player rewinds and pauses.
                        if(songList.size() > 0) {
                            showToast("1절이상 불러야 점수가 제공됩니다.");
                            this.player.setPlayWhenReady(false);
                            // playVo is switched before setPlayWhenReady so the load picks up the
                            // new song.
                            playVo = songList.get(0);
                            songList.remove(0);
                            setPlayWhenReady();
                        } else {
                            showToast("다음곡이 없습니다.");
                            this.player.seekTo(0L);
                            this.player.setPlayWhenReady(false);
                        }
                        break;
                    }
                } else {
                    // 예약곡 넘어가기
                    if(songList.size() > 0) {
                        // With score off, this control just skips to the next reserved song,
                        // taking it off the front of the list.
                        this.player.setPlayWhenReady(false);
                        playVo = songList.get(0);
                        songList.remove(0);
                        setPlayWhenReady();
                    } else {
                        showToast("다음곡이 없습니다.");
                        this.player.seekTo(0L);
                        this.player.setPlayWhenReady(false);
                    }
                }
            }
                break;
            // Closing search hides the panel, restores the search icon and clears the query text.
            case R.id.ll_search_close:
                llSearch.setVisibility(View.GONE);
                findViewById(R.id.iv_search).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_search_exit).setVisibility(View.GONE);
                etSearch.setText("");
                break;
            case R.id.iv_close: {
                finish();
            }
                break;

            case R.id.iv_app_settings:  // MIC 설정 버튼 이벤트 리스너
                startBaseActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                break;

            case R.id.btn_music_more_tempo_up:
                // The label shows the step count from 1.0, not the speed itself.
                ++nTmpo;
                tmpo = tmpo + 0.1F;
                player.setPlaybackParameters(new PlaybackParameters(tmpo, pitch));
                ((TextView) findViewById(R.id.txt_play_tempo)).setText(String.valueOf(nTmpo));
                break;
            case R.id.btn_music_more_tempo_down:
                if (tmpo > 0.1F) {
                    --nTmpo;
                    tmpo = tmpo - 0.1F;
                    player.setPlaybackParameters(new PlaybackParameters(tmpo, pitch));
                    ((TextView) findViewById(R.id.txt_play_tempo)).setText(String.valueOf(nTmpo));
                }
                break;

            case R.id.btn_music_more_pitch_up:
                ++nPitch;
                pitch = pitch + 0.1F;
                player.setPlaybackParameters(new PlaybackParameters(tmpo, pitch));
                ((TextView) findViewById(R.id.txt_play_pitch)).setText(String.valueOf(nPitch));
                break;
            case R.id.btn_music_more_pitch_down:
                if (pitch > 0.1F) {
                    --nPitch;
                    pitch = pitch - 0.1F;
                    player.setPlaybackParameters(new PlaybackParameters(tmpo, pitch));
                    ((TextView) findViewById(R.id.txt_play_pitch)).setText(String.valueOf(nPitch));
                }
                break;

            case R.id.btn_music_control_playlist:

                startBaseActivity(new Intent(this, ActivityReserved.class));
                break;

            case R.id.ll_jog_left:
                // Moves 10 seconds back from the current position; 10000 is in milliseconds.
                player.seekTo(player.getCurrentPosition() - 10000); // 10초 감소
                break;
            case R.id.ll_jog_right:
                player.seekTo(player.getCurrentPosition() + 10000); // 10초 증가
                break;


            // Shows the search panel and reloads the first player tab; the load is posted to the
            // pager's queue so it runs after this click has been handled.
            case R.id.iv_ref:
                llSearch.setVisibility(View.VISIBLE);
                mViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseFragment fragment = (BaseFragment)mFragments.get(0);
                        fragment.loadData(0, 0, null);
                    }
                });
                break;
            case R.id.iv_search_reset:
                findViewById(R.id.iv_search).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_search_exit).setVisibility(View.GONE);
                break;
            case R.id.iv_share:
                // Shares a fixed text link as plain text through the system chooser.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "앱 링크 공유");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.galvevik.socialdance");
                intent.putExtra(Intent.EXTRA_TITLE, "앱 링크 공유");
                intent.setType("text/plain");
                Intent chooser = Intent.createChooser(intent, null);
                startBaseActivity(chooser);
                break;
            case R.id.ll_search_back:
                // Clears the query text only; the panel stays open.
                etSearch.setText("");
                break;


            case R.id.iv_cam_splitter_close:
                // Ends any video recording but keeps videoCapture, so opening the camera again
                // reuses the current binding.
                stopCamX(false);
                llCam.setVisibility(View.GONE);
                break;


            case R.id.iv_cam_change:
                try {
                    // While recording, the take is ended and videoCapture dropped, then the other
                    // lens is bound and recording starts again. When idle, dropping videoCapture
                    // is what makes startCameraX bind again; with READY_CAM set and a capture
                    // present it would skip the bind and, with isCamRec false, do nothing.
                    if(ingCamRec) {
                        stopCamX(true);
                        startCameraX(!mLensFacing, true);
                    } else {
                        videoCapture = null;
                        startCameraX(!mLensFacing, false);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
        }
    }

    /**
     * With saved state the screen is not rebuilt; restartApp is called instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restartApp();
        } else {
            // onBackPressed sets this back to false before finishing.
            GSController.INSTANCE.NATIVE_AD_SKIP = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  // 화면 보임 기능
            setBaseContentView(R.layout.activity_play);

            // The preferences hold text, so each value is parsed; a missing key falls back to the
            // given default, true for sing_on and false for rec_on and cam_on.
            autoStart = Boolean.parseBoolean(PreferenceManager.getDefaultSharedPreferences(this).getString("sing_on", String.valueOf(true)));
            autoRec = Boolean.parseBoolean(PreferenceManager.getDefaultSharedPreferences(this).getString("rec_on", String.valueOf(false)));
            autoCam = Boolean.parseBoolean(PreferenceManager.getDefaultSharedPreferences(this).getString("cam_on", String.valueOf(false)));

            findViewById(R.id.iv_close).setOnClickListener(this);



            findViewById(R.id.iv_share).setOnClickListener(this);
            findViewById(R.id.iv_ref).setOnClickListener(this);
            findViewById(R.id.ll_search_close).setOnClickListener(this);
            llSearch = findViewById(R.id.ll_search);

            // REC_STATE casts this background back to AnimationDrawable to start and stop it.
            equalView = findViewById(R.id.iv_equal);
            equalView.setBackgroundResource(R.drawable.equalizer);

            chkStart = (CheckBox) findViewById(R.id.ll_start);
            chkStart.setOnClickListener(this);

            chkRecord = (CheckBox) findViewById(R.id.ll_rec);
            chkRecord.setOnClickListener(this);

            chkScore = (CheckBox) findViewById(R.id.chk_score);
            chkScore.setOnClickListener(this);
            // Score starts ticked exactly when the mic is already granted.
            boolean mGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if(mGranted) chkScore.setChecked(true);
            else chkScore.setChecked(false);

            findViewById(R.id.btn_music_control_playlist).setOnClickListener(this);

            findViewById(R.id.btn_music_more_tempo_up).setOnClickListener(this);
            findViewById(R.id.btn_music_more_tempo_down).setOnClickListener(this);
            findViewById(R.id.btn_music_more_pitch_up).setOnClickListener(this);
            findViewById(R.id.btn_music_more_pitch_down).setOnClickListener(this);

            findViewById(R.id.ll_jog_left).setOnClickListener(this);
            findViewById(R.id.ll_jog_right).setOnClickListener(this);
            findViewById(R.id.iv_app_settings).setOnClickListener(this);
            findViewById(R.id.ll_score).setOnClickListener(this);
            findViewById(R.id.ll_cam).setOnClickListener(this);

            playerView = findViewById(R.id.player_view);
            // Full screen hides the toolbar, turns on immersive mode and landscape, and lets the
            // player fill the window; leaving it goes through setPotrateMode.
            playerView.setFullscreenButtonClickListener(isFullScreen -> {
                mIsFullScreen = isFullScreen;
                if (isFullScreen) {
                    findViewById(R.id.ll_toolbar).setVisibility(View.GONE);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    playerView.setLayoutParams(params);
                } else {
                    setPotrateMode();
                }
            });

            // Seek increments of 10 seconds match the jog buttons.
            player = new ExoPlayer.Builder(ActivityPlay.this)
                    .setSeekBackIncrementMs(10000L)  // 되감기 증가 시간 (10초)
                    .setSeekForwardIncrementMs(10000L)  // 빨리 감기 증가 시간 (10초)
                    .build();
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    // End of the song: END blocks resume and recording, and the simulated score
                    // click scores the take or moves on.
                    if (state == Player.STATE_ENDED) {
                        END = true;
                        findViewById(R.id.ll_score).performClick();
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    // Play and pause from any source, including the player's own controls, keep
                    // the play box and recorder in step here.
                    if (isPlaying) {
                        // If playback starts again after the end, it is stopped and the song is
                        // loaded anew, which clears END.
                        if (END) {
                            player.setPlayWhenReady(false);
                            setPlayWhenReady();
                        } else {
                            chkStart.setChecked(true);
                            // RESUME only acts on a paused take, so starting playback never begins
                            // a new take here.
                            REC_STATE(REC.RESUME);
                        }
                    } else {
                        // Any stop of playback pauses the take, as unticking the play box does.
                        chkStart.setChecked(false);
                        if (chkRecord.isChecked()) {
                            REC_STATE(REC.PAUSE_PLAYING);
                        } else {
                            REC_STATE(REC.PAUSE);
                        }
                    }
                }
            });
            playerView.setPlayer(player);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView.getLayoutParams();
            // 16:9 height from the device width in integer arithmetic: 1080 px wide gives 9720 /
            // 16 = 607.
            params.height = deviceW * 9 / 16;
            playerView.setLayoutParams(params);




            // Page order here is tab order; page changes and refresh load data by index.
            mFragments.add(new FragmentInPlayer1());
            mFragments.add(new FragmentInPlayer2());
            mFragments.add(new FragmentInPlayer3());
            mFragments.add(new FragmentInPlayer4());

            mViewPager = (ViewPager) findViewById(R.id.viewPager);
            SmartTabLayout tabLayout = findViewById(R.id.viewPagerTab);
            tabLayout.setDistributeEvenly(true);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Each tab loads its data when selected, with the page position as the first
                    // loadData argument.
                    BaseFragment fragment = (BaseFragment)mFragments.get(position);
                    fragment.loadData(position, 0, null);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            mViewPager.setAdapter(new CbFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
            // The limit equals the page count, so every tab's fragment stays alive.
            mViewPager.setOffscreenPageLimit(mFragments.size());
            tabLayout.setViewPager(mViewPager);

            findViewById(R.id.iv_search_reset).setOnClickListener(this);

            findViewById(R.id.ll_search_back).setOnClickListener(this);
            etSearch = findViewById(R.id.et_search);
            // Same handling as SearchActionListener with type 0. The search action is consumed even when
            // the text is empty.
            etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        String sText = etSearch.getText().toString();
                        if (!TextUtils.isEmpty(sText)) {
                            // The query is saved to recent searches, stored in
                            // GSController.INSTANCE.query and shown in the header.
                            SQLiteHandler.INSTANCE.insertRecentQuery(ActivityPlay.this, sText);
                            GSController.INSTANCE.query = sText;
                            addLogging("searchWord", sText);
                            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                            ((TextView) findViewById(R.id.txt_search_query)).setText(GSController.INSTANCE.query);
                            // The icons swap to show that a search is active; the reset and close
                            // controls swap them back.
                            findViewById(R.id.iv_search).setVisibility(View.GONE);
                            findViewById(R.id.iv_search_exit).setVisibility(View.VISIBLE);

                            // Every search tab is marked for refresh, and the first is loaded now,
                            // posted to the pager's queue after the switch to page 0.
                            mViewPager2.setCurrentItem(0);
                            for (int i = 0; i < mSearchFragments.size(); i++) {
                                BaseFragment fragment = (BaseFragment) mSearchFragments.get(i);
                                fragment.isRefresh = true;
                            }
                            mViewPager2.post(new Runnable() {
                                @Override
                                public void run() {
                                    BaseFragment fragment = (BaseFragment)mSearchFragments.get(0);
                                    fragment.loadData(0, 0, null);

                                }
                            });
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            // Both search pages use the same fragment class; each gets its page index through
            // loadData.
            mSearchFragments.add(new FragmentSearch());
            mSearchFragments.add(new FragmentSearch());

            mViewPager2 = (ViewPager) findViewById(R.id.viewPager2);
            SmartTabLayout tabLayout2 = findViewById(R.id.viewPagerTab2);
            tabLayout2.setDistributeEvenly(true);
            mViewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    BaseFragment fragment = (BaseFragment)mSearchFragments.get(position);
                    fragment.loadData(position, 0, null);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            mViewPager2.setAdapter(new CbFragmentPagerAdapter(getSupportFragmentManager(), mSearchFragments));
            mViewPager2.setOffscreenPageLimit(mSearchFragments.size());
            tabLayout2.setViewPager(mViewPager2);

            // Assigned after the editor listener is set but before any search can be typed; the
            // listener uses it to hide the keyboard.
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            llCam = findViewById(R.id.ll_cam_splitter);
            previewView = findViewById(R.id.ll_cam_preview);
            findViewById(R.id.iv_cam_splitter_close).setOnClickListener(this);
            findViewById(R.id.iv_cam_change).setOnClickListener(this);

            chronometer = findViewById(R.id.chronometer);
            // Starts at zero; the tick listener below keeps the text in hh:mm:ss form.
            chronometer.setText("00:00:00");
            chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    // Elapsed time since setBase. Example: 3,725,000 ms gives h = 1, m = 2, s = 5
                    // and the text 01:02:05.
                    long time = SystemClock.elapsedRealtime() - chronometer.getBase();
                    int h = (int) (time / 3600000);
                    int m = (int) (time - h * 3600000) / 60000;
                    int s = (int) (time - h * 3600000 - m * 60000) / 1000;
                    String hh = h < 10 ? "0" + h : h + "";
                    String mm = m < 10 ? "0" + m : m + "";
                    String ss = s < 10 ? "0" + s : s + "";
                    chronometer.setText(hh + ":" + mm + ":" + ss);
                }
            });

            // 즐거찾기 이벤트 (S)
            findViewById(R.id.iv_favor_pl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is handed over before the cancel click below clears favorItem.
                    GSController.INSTANCE.addPlFile = favorItem;
                    startBaseActivity(new Intent(ActivityPlay.this, ActivityMyPL.class));
                    // Closes the sheet through the cancel handler, which clears favorItem.
                    findViewById(R.id.iv_favor_cancel).performClick();
                }
            });
            findViewById(R.id.iv_favor_pin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When addBookMark returns false, the already-added message stays.
                    boolean mSucc = SQLiteHandler.INSTANCE.addBookMark(ActivityPlay.this, favorItem);
                    String msg = "이미 추가된 노래입니다.";
                    if (mSucc) msg = "즐겨찾기에 추가되었습니다.";
                    showAlert(msg);
                    findViewById(R.id.iv_favor_cancel).performClick();
                }
            });
            findViewById(R.id.iv_favor_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    favorItem = null;
                    findViewById(R.id.ll_favor).setVisibility(View.GONE);
                }
            });
        // 즐거찾기 이벤트 (E)

            songList = GSController.INSTANCE.mReservedList;
            // songList is the same list object as GSController.INSTANCE.mReservedList, so songs
            // taken off it here are gone from the reserved list too. The first song comes from
            // firstSingItem and its load starts at once.
            playVo = GSController.INSTANCE.firstSingItem;
            setPlayWhenReady();
        }
    }

    /**
     * Getting the camera provider is asynchronous: the first call only asks for it, and the
     * listener calls this method again with the same arguments once it is ready. After that, the
     * camera is bound only if it never was or videoCapture was dropped; otherwise the binding is
     * reused and, with isCamRec, only a recording is started. Any failure shows a toast.
     */
    public final void startCameraX(boolean lensFacing, boolean isCamRec) {
        try {
            if (mCameraProvider == null) {
                // 카메라 초기화
                ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
                cameraProviderFuture.addListener(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The listener runs on the main executor; calling again now takes the
                            // bind branch because the provider is set.
                            mCameraProvider = cameraProviderFuture.get();
                            startCameraX(lensFacing, isCamRec);
                        } catch (Exception e) {
                            showToast("카메라 초기화 실패하였습니다.");
                        }
                    }
                }, ContextCompat.getMainExecutor(this));
            } else {
                // Binding happens only before the first bind or after videoCapture was dropped.
                // All use cases are unbound first, so the new preview and capture, for example
                // with the other lens, can take the camera.
                if(!READY_CAM || videoCapture == null) {
                    // 카메라 설정
                    mCameraProvider.unbindAll();
                    mLensFacing = lensFacing;

                    // 전후면 설정
                    int facing = lensFacing ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK;
                    CameraSelector cameraSelector = new CameraSelector.Builder().requireLensFacing(facing).build();

                    // 카메라 미리보기 설정
                    Preview preview = new Preview.Builder().build();
                    preview.setSurfaceProvider(previewView.getSurfaceProvider());
                    previewView.setScaleType(PreviewView.ScaleType.FIT_CENTER);

                    VideoCapture.Builder builder1 = new VideoCapture.Builder();
                    // Video capture is asked for 30 frames per second through the builder's config
                    // option.
                    Integer fps = 30;
                    builder1.getMutableConfig().insertOption(VideoCaptureConfig.OPTION_VIDEO_FRAME_RATE, fps);
                    videoCapture = builder1.build();

                    // Binding to this activity's lifecycle lets CameraX start and stop the camera
                    // along with the screen.
                    mCameraProvider.bindToLifecycle(this, cameraSelector, preview, videoCapture);
                    llCam.setVisibility(View.VISIBLE);
                    // Marks the camera as bound; later calls with a capture present skip straight
                    // to recording.
                    READY_CAM = true;
                    if (isCamRec) {
                        recordVideo();
                    }
                } else {
                    if (isCamRec) {
                        recordVideo();
                    }
                }
            }
        } catch (Exception e) {
            showToast("카메라 초기화 실패하였습니다.");
        }
    }

    /**
     * stopRecording ends the take; ingCamRec is cleared later by the save or error callback, not
     * here. With isRemove the capture is dropped, so the next startCameraX binds again. The
     * chronometer is reset only when a capture exists.
     */
    public final void stopCamX(boolean isRemove) {
        try {
            if(videoCapture != null) {
                videoCapture.stopRecording();
                if (isRemove) {
                    videoCapture = null;
                }
                chronometer.stop();
                chronometer.setText("00:00:00");
                chronometer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }

    /**
     * Starts one video recording, into the file path RecordController gives for a name made of the
     * filtered song title with '/' turned into '-', an underscore, a yyyyMMddHHmmss timestamp and
     * .mp4. A call during a recording is queued through skipCamRec instead. With no capture, or on
     * any exception, it ends at the failure toast.
     */
    @SuppressLint("MissingPermission")
    public final void recordVideo() {
        try {
            if(videoCapture != null && !ingCamRec) {
                llCam.setVisibility(View.VISIBLE);
                String fileName = CommonUtility.filterName(playVo.title).replaceAll("/", "-") + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime()) + ".mp4";
                // Set before startRecording, so a call in the meantime is queued rather than
                // starting a second recording.
                ingCamRec = true;
                videoCapture.startRecording(new VideoCapture.OutputFileOptions.Builder(RecordController.getFilePath(this, fileName)).build(), ContextCompat.getMainExecutor(this), new VideoCapture.OnVideoSavedCallback() {
                    @Override
                    public void onVideoSaved(@NonNull VideoCapture.OutputFileResults outputFileResults) {
                        showToast("녹화 저장이 완료되었습니다.");
                        ingCamRec = false;
                        // Only one queued request is kept, however many calls came during the
                        // recording.
                        if(skipCamRec) {
                            skipCamRec = false;
                            // 녹화 중 요청된 다음 녹화를 1초 후 시작
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.postDelayed(new Runnable() {
                                public void run() {
                                    recordVideo();
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onError(int videoCaptureError, @NonNull String message, @Nullable Throwable cause) {
                        showToast("녹화 저장에 실패하였습니다.");
                        ingCamRec = false;
                    }
                });
                chronometer.setVisibility(View.VISIBLE);
                // The base is set to now so the display counts from the start of this recording.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                return;
            } else {
                // A call during a recording is queued rather than reported as a failure.
                if(ingCamRec) {
                    skipCamRec = true;
                    return;
                }
            }
        } catch(SecurityException se) {
            se.getMessage();
        } catch(Exception e ) {
            e.getMessage();
        }
        showToast("녹화 실패하였습니다.");
    }

    /**
     * Moves the WAV recorder between states, keeping REC_STATE, the record box and the equalizer
     * animation in step. Requests that do not fit the current state are ignored, and any exception
     * is printed without rethrowing, leaving the state as it was.
     */
    public final void REC_STATE(REC state) {
        try {
            switch (state) {
                case START_OR_RESUME:
                    // Example: from PAUSE_PLAYING the request becomes RESUME, which resumes the
                    // recorder and ticks the record box again.
                    if (REC_STATE == REC.STOP) {
                        REC_STATE(REC.START);
                    } else if (REC_STATE == REC.PAUSE || REC_STATE == REC.PAUSE_PLAYING) {
                        REC_STATE(REC.RESUME);
                    } else if (REC_STATE == REC.START || REC_STATE == REC.RESUME) {
                        // A running real recording, started or resumed, only restarts its
                        // animation. A score-only one is replaced by a real one.
                        if(!isDummyRec) {
                            // Restarts the animation, which may have been stopped, for a running
                            // real recording.
                            AnimationDrawable ani = (AnimationDrawable) equalView.getBackground();
                            ani.start();
                        } else {
                            // 점수용 녹음 중이면 실제 녹음 파일로 다시 시작
                            REC_STATE(REC.START);
                        }
                    }
                    break;

                case START:
                    if (REC_STATE == REC.STOP) {
                        // Without mic permission no recorder is made and the state stays STOP.
                        // With permission, a take starts only if auto-record, score or the record
                        // box asks for it; otherwise the state also stays STOP.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            chkRecord.setChecked(false);
                        } else if (autoRec || chkScore.isChecked() || chkRecord.isChecked()) {
                            // setupRecord clears amp and picks the file; the animation and the box
                            // are set only for a real recording, not a score-only one.
                            setupRecord(playVo.title);
                            mRecoder.startRecording();
                            if(autoRec || chkRecord.isChecked()) {
                                AnimationDrawable ani = (AnimationDrawable) equalView.getBackground();
                                ani.start();
                                chkRecord.setChecked(true);
                            }
                            REC_STATE = state;
                        }
                    } else {
                        // 진행 중인 녹음을 멈추고 새로 시작
                        mRecoder.stopRecording();
                        // Dropping the recorder and storing STOP first makes the recursive call
                        // take the fresh-start branch, giving a new file and an empty amp.
                        mRecoder = null;
                        REC_STATE = REC.STOP;
                        REC_STATE(REC.START);
                    }
                    break;

                case PAUSE_PLAYING:
                case PAUSE:
                    // Only a running take is paused; from PAUSE or PAUSE_PLAYING the stored state
                    // is kept, so an earlier PAUSE_PLAYING is not lost.
                    if (REC_STATE == REC.START || REC_STATE == REC.RESUME) {
                        mRecoder.pauseRecording();
                        // The box is unticked even for PAUSE_PLAYING; the stored state remembers
                        // that it was ticked.
                        chkRecord.setChecked(false);
                        AnimationDrawable ani = (AnimationDrawable) equalView.getBackground();
                        ani.stop();
                        REC_STATE = state;
                    }
                    break;

                case STOP:
                    // The state becomes STOP even when already stopped; the recorder is only
                    // stopped when one is running or paused.
                    if (REC_STATE != REC.STOP) {
                        mRecoder.stopRecording();
                        mRecoder = null;
                        chkRecord.setChecked(false);
                        AnimationDrawable ani = (AnimationDrawable) equalView.getBackground();
                        ani.stop();
                    }
                    REC_STATE = state;
                    break;

                case RESUME:
                    // From PAUSE the animation runs only if the box has been ticked again, as the
                    // record control does before asking to resume.
                    if (REC_STATE == REC.PAUSE) {
                        mRecoder.resumeRecording();
                        REC_STATE = state;
                        if(chkRecord.isChecked()) {
                            AnimationDrawable ani = (AnimationDrawable) equalView.getBackground();
                            ani.start();
                        }
                    } else if (REC_STATE == REC.PAUSE_PLAYING) {
                        // A pause taken while recording shows as recording again: box ticked and
                        // animation running.
                        mRecoder.resumeRecording();
                        REC_STATE = state;
                        chkRecord.setChecked(true);
                        AnimationDrawable ani = (AnimationDrawable) equalView.getBackground();
                        ani.start();
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Used for the band shares in scoring. Example: 3 of 12 gives 25.0.
     */
    public static double calculatePercentage(int value, int total) {
        if (total == 0) return 0.0; // 0으로 나누는 오류 방지
        return ((double) value / total) * 100;
    }

    /**
     * Prepares a new WAV recorder. With the record box unchecked and auto-record off, the file is
     * named "dummy" and the take only feeds the score.
     */
    public final void setupRecord(String title) {
        // Example: a title "A/B" becomes "A-B", an underscore, a yyyyMMddHHmmss timestamp and
        // .wav, after CommonUtility.filterName has run.
        String fileName = CommonUtility.filterName(title).replaceAll("/", "-") + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime()) + ".wav";
        // amp starts empty for each recorder, so a score only covers the latest take.
        amp.clear();
        if(!autoRec && !chkRecord.isChecked()) {
            isDummyRec = true;
            fileName = "dummy";
        } else {
            isDummyRec = false;
        }

        PullableSource audioSource = new PullableSource.Default(
                new AudioRecordConfig.Default()
        );
        Wav wavOmRecorder =
                new Wav(
                        new PullTransport.Default(audioSource, new PullTransport.OnAudioChunkPulledListener() {
                            @Override
                            public void onAudioChunkPulled(AudioChunk audioChunk) {
                                // Each pulled chunk adds its peak amplitude divided by 200; a
                                // chunk peaking at 10 adds 0.05.
                                amp.add((float) (audioChunk.maxAmplitude() / 200.0));
                            }
                        }), RecordController.getFilePath(this, fileName));
        // Only prepared here; REC_STATE calls startRecording.
        mRecoder = wavOmRecorder;
    }

    /**
     * Set by setupRecord and set to null by REC_STATE when it stops a take; onDestroy stops it
     * only when it is present.
     */
    public Wav mRecoder;

    /**
     * Shows the next reserved song, or a none label when the list is empty. Selecting the label
     * lets a marquee-styled TextView scroll a long title.
     */
    public final void updateUI() {
        if(songList.size() > 0) {
            ((TextView) findViewById(R.id.txt_play_next)).setText(CommonUtility.filterName(songList.get(0).title));
            ((TextView) findViewById(R.id.txt_play_next)).setSelected(true);
        } else {
            ((TextView) findViewById(R.id.txt_play_next)).setText("없음");
        }
    }

    public ArrayList<YTModel> songList;

    @Override
    public final void onUpdateUI(int type, int addr, String s, String str) {}

    /**
     * Rebuilt by PlayVideoTask for each song, holding that song's single source.
     */
    public ConcatenatingMediaSource concatenatingMediaSource;

    /**
     * Pauses the current song, then calls showAdIfAvailable with this activity's listener; the
     * empty catch lets that call run even if pausing throws.
     */
    public final void setPlayWhenReady() {
        try {
            player.setPlayWhenReady(false);
        } catch (Exception e) {
        }
        showAdIfAvailable(true, new CommonListener(17, this));
    }

    /**
     * Chooses by type: the first case plays vo now through setPlayWhenReady, the second appends it
     * to the reserved list and refreshes the next-song label, the third opens the bookmark sheet
     * for it.
     */
    @Override
    public final void onItemClick(String type, YTModel vo) {
        switch (type) {
            case "시작":
                playVo = vo;
                setPlayWhenReady();
                break;

            case "예약":
                GSController.INSTANCE.mReservedList.add(vo);
                showAlert(getString(R.string.music_add_info_later));
                updateUI();
                break;

            case "추가":
                showAddItemSheet(vo);
                break;
        }
    }

    /**
     * Undoes full screen: toolbar and system bars back, portrait, and the same 16:9 player height
     * as onCreate.
     */
    public final void setPotrateMode() {
        findViewById(R.id.ll_toolbar).setVisibility(View.VISIBLE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LinearLayout.LayoutParams paramsOut = (LinearLayout.LayoutParams) playerView.getLayoutParams();
        paramsOut.width = WindowManager.LayoutParams.MATCH_PARENT;

        int iHeight = (deviceW * 9) / 16;

        paramsOut.height = iHeight;
        playerView.setLayoutParams(paramsOut);
    }

    public YTModel favorItem = null;

    @Override
    public final void showAddItemSheet(YTModel item) {
        // Kept until one of the sheet's buttons runs the cancel click, which clears it.
        favorItem = item;
        findViewById(R.id.ll_favor).setVisibility(View.VISIBLE);
    }

    /**
     * The player view is detached before release so it no longer refers to the released player. A
     * recorder still present is stopped through REC_STATE so state, box and animation stay
     * consistent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
        if (mRecoder != null) {
            REC_STATE(REC.STOP);
        }
    }

    /**
     * Back closes one layer at a time: full screen first, then the search panel, then the camera
     * panel; only then does the screen finish.
     */
    @Override
    public final void onBackPressed() {
        if (mIsFullScreen) {
            mIsFullScreen = false;
            setPotrateMode();
        } else if(llSearch.getVisibility() == View.VISIBLE) {
            llSearch.setVisibility(View.GONE);
            findViewById(R.id.iv_search).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_search_exit).setVisibility(View.GONE);
            etSearch.setText("");
        } else if(llCam.getVisibility() == View.VISIBLE) {
            // Reuses the close control, which ends any video recording before hiding the panel.
            findViewById(R.id.iv_cam_splitter_close).performClick();
        } else {
            // Clears the flag set in onCreate before leaving.
            GSController.INSTANCE.NATIVE_AD_SKIP = false;
            finish();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mAppOpenAdManager.isBackground = false;
    }

    /**
     * Called with a command string; the cases match the alert titles used in onClick. When no
     * rationale is to be shown the permission is requested; otherwise the app's settings page is
     * opened.
     */
    @Override
    public void onOk(String cmd) {
        switch (cmd) {
            case "녹음권한":
                boolean show1 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
                if (!show1) {
                    ActivityCompat.requestPermissions(this, PERMISSION_LIST_APP_MIC_MANDATORY, 1235);
                } else {
                    startBaseActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName())));
                }
                break;
            case "녹화권한":
                boolean show21 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
                boolean show22 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
                if (!show22 && !show21) {
                    // Both permissions are requested together only when neither needs a rationale.
                    ActivityCompat.requestPermissions(this, PERMISSION_LIST_APP_CAM_MANDATORY, 1236);
                } else {
                    startBaseActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName())));
                }
                break;
        }
    }

    /**
     * On return from another screen the next-song label is refreshed. After the score screen it
     * loads the next reserved song, or rewinds and pauses when none is left; any exception here is
     * ignored.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        try {
            updateUI();
            if(isBackScore) {
                isBackScore = false;
                if(songList.size() > 0) {
                    playVo = songList.get(0);
                    songList.remove(0);
                    setPlayWhenReady();
                } else {
                    player.seekTo(0L);
                    player.setPlayWhenReady(false);
                }
            }
        } catch(Exception e ) {}
    }

    /**
     * A new start request replays GSController.INSTANCE.firstSingItem in this same screen instead
     * of opening another.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        playVo = GSController.INSTANCE.firstSingItem;
        setPlayWhenReady();
    }
}
