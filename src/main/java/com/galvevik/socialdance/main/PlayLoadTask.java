/*
 * ActivityPlay.loadVideo hands this Runnable to mNetworkIO. For the video lookup it wraps itself
 * in a CommonListener and passes that, wrapped again, to GSManager.getVideoInfo, so the listener's
 * owner leads back to the activity.
 */
package com.galvevik.socialdance.main;

import com.galvevik.socialdance.CommonListener;
import com.galvevik.socialdance.base.BaseFragment;
import com.gsfivest.service.GSManager;

    // 0: 검색 목록 로드, 1: 플레이어 목록 로드, 그 외: 현재 곡 영상 정보 조회
    public final class PlayLoadTask implements Runnable {
        /**
         * Selects the branch in run; loadVideo passes 2, which falls to the default branch.
         */
        public final int action;
        public final ActivityPlay activity;

        public PlayLoadTask(ActivityPlay activityPlay, int action) {
            this.action = action;
            this.activity = activityPlay;
        }

        @Override
        public final void run() {
            ActivityPlay activityPlay = this.activity;
            switch (action) {
                case 0:
                    ((BaseFragment) activityPlay.mSearchFragments.get(0)).loadData(0, 0, null);
                    return;
                case 1:
                    ((BaseFragment) activityPlay.mFragments.get(0)).loadData(0, 0, null);
                    return;
                default: {
                    // A null videoUrl makes the replace inside the try throw, and the failure goes
                    // to onFail.
                    String videoUrl = activityPlay.playVo.videoUrl;
                    CommonListener listener = new CommonListener(18, this);
                    try {
                        // Removing the watch-page prefix leaves the video id; a URL without that
                        // prefix is passed on unchanged.
                        String videoId = videoUrl.replace("https://www.youtube.com/watch?v=", "");
                        CommonListener infoListener = new CommonListener(13, listener);
                        GSManager.getVideoInfo(videoId, infoListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFail(e.getMessage());
                    }
                    return;
                }
            }
        }
    }
