/*
 * Finishes loading a song on ActivityPlay: it sets the player to stream videoUrl, starts playback,
 * audio recording and video recording as the preferences and boxes say, clears END, and adds the
 * song to the RECENT table.
 */
package com.galvevik.socialdance.main;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.galvevik.socialdance.CommonListener;
import com.galvevik.socialdance.db.SQLiteHandler;
import com.galvevik.socialdance.model.YTModel;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

    // 조회된 영상 주소로 재생을 시작하고 최근 목록에 기록
    public final class PlayVideoTask implements Runnable {
        public final CommonListener listener;
        public final String videoUrl;

        public PlayVideoTask(CommonListener listener, String videoUrl) {
            this.listener = listener;
            this.videoUrl = videoUrl;
        }

        @Override
        public final void run() {
            // listener.owner must be the PlayLoadTask that started the lookup; its activity is
            // the screen.
            ActivityPlay activityPlay = ((PlayLoadTask) this.listener.owner).activity;
            // Ends the progress shown by loadVideo and refreshes the next-song label.
            activityPlay.dismissProgress();
            activityPlay.updateUI();
            // Streams videoUrl over HTTP as a progressive source.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultHttpDataSource.Factory())
                    .createMediaSource(MediaItem.fromUri(Uri.parse(this.videoUrl)));
            // A new one-item concatenating source replaces whatever the player held before.
            activityPlay.concatenatingMediaSource = new ConcatenatingMediaSource();
            activityPlay.concatenatingMediaSource.addMediaSource(mediaSource);
            activityPlay.player.setMediaSource(activityPlay.concatenatingMediaSource);
            activityPlay.player.prepare();
            activityPlay.addLogging("songTitle", activityPlay.playVo.title);
            // With autoStart, play begins at once. A take starts when auto-record or score is on,
            // and the record box is ticked here only for auto-record.
            if (activityPlay.autoStart) {
                activityPlay.player.setPlayWhenReady(true);
                activityPlay.chkStart.setChecked(true);
                if (activityPlay.autoRec || activityPlay.chkScore.isChecked()) {
                    if (activityPlay.autoRec) {
                        activityPlay.chkRecord.setChecked(true);
                    }
                    activityPlay.REC_STATE(ActivityPlay.REC.START);
                }
                // Without autoCam, video is recorded only if the camera is bound and its panel is
                // open. With autoCam, an unbound camera is bound and starts recording; once bound,
                // only a recording is started.
                if (!activityPlay.autoCam) {
                    if (activityPlay.READY_CAM && activityPlay.llCam.getVisibility() == View.VISIBLE) {
                        activityPlay.recordVideo();
                    }
                } else {
                    if (!activityPlay.READY_CAM) {
                        activityPlay.startCameraX(activityPlay.mLensFacing, true);
                    } else {
                        activityPlay.recordVideo();
                    }
                }
            } else {
                // Without autoStart the song waits paused, with play and record unticked.
                activityPlay.player.setPlayWhenReady(false);
                activityPlay.chkStart.setChecked(false);
                activityPlay.chkRecord.setChecked(false);
            }
            // Clearing END ends the after-the-end handling of the play and record controls and of
            // the playing callback.
            activityPlay.END = false;

            SQLiteHandler handler = SQLiteHandler.INSTANCE;
            YTModel playVo = activityPlay.playVo;
            try {
                handler.openSQLite(activityPlay);
                ContentValues values = new ContentValues();
                String songUrl = playVo.videoUrl;
                values.put("thumb_url", playVo.thumbUrl);
                values.put("video_url", songUrl);
                values.put("title", playVo.title);
                Cursor cursor = handler.getReadable().rawQuery("select video_url from RECENT where video_url=?", new String[]{songUrl});
                // A URL already in RECENT is left where it is; only a new song is inserted,
                // followed by the trim.
                boolean isNew = cursor.getCount() == 0;
                cursor.close();
                if (isNew) {
                    handler.getWritable().insert("RECENT", null, values);
                    // 최근 목록은 50개까지만 유지
                    handler.getWritable()
                            .execSQL("DELETE FROM RECENT WHERE id NOT IN ( SELECT id FROM RECENT ORDER BY id DESC LIMIT 50 ) ");
                }
            } catch (Exception e) {}
        }
    }
