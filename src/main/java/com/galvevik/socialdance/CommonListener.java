/*
 * Routes network, list-click, ad and task callbacks for many screens through one class. The
 * constructor stores an integer id and an owner object, and each callback method switches on that
 * id and casts owner to the screen or helper that id expects. Many ids nest, holding another
 * CommonListener as owner, so a branch walks back up several owner links to reach its screen. The
 * onResponse(List) branches hand each page to runOnUiThread before a list or adapter changes. The
 * home screen fills through a chain in which each fetched page starts the next fetch and posts an
 * adapter refresh through run().
 */
package com.galvevik.socialdance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.db.SQLiteHandler;
import com.galvevik.socialdance.extractor.ExtractorListener;
import com.galvevik.socialdance.extractor.ExtractorUrlListener;
import com.galvevik.socialdance.main.ActivityAllChinPL;
import com.galvevik.socialdance.main.ActivityMain;
import com.galvevik.socialdance.main.ActivityPlay;
import com.galvevik.socialdance.main.ActivityReserved;
import com.galvevik.socialdance.main.ActivitySearch;
import com.galvevik.socialdance.main.ActivitySearchFront;
import com.galvevik.socialdance.main.ExtractorActivity;
import com.galvevik.socialdance.main.PlayLoadTask;
import com.galvevik.socialdance.main.PlayVideoTask;
import com.galvevik.socialdance.main.fragment.FragmentHome;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer1;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer2;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer3;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer4;
import com.galvevik.socialdance.model.RecentSearchModel;
import com.galvevik.socialdance.model.YTModel;
import com.galvevik.socialdance.model.YTModel4;
import com.gsfivest.service.common.GSListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.InfoItem;

/**
 * One class serves many unrelated callbacks. classId picks the branch inside each method, and
 * owner holds the object that branch casts to. An id paired with the wrong target type fails with
 * ClassCastException only when the callback fires.
 */
public class CommonListener implements
        GSListener,
        ExtractorListener,
        ListOnItemClickListener,
        AdMobListener,
        ExtractorUrlListener,
        Runnable {
    // Selects which callback this instance serves
    public int classId;
    /**
     * Object each branch casts to; its expected type depends on classId, and for chained ids it is
     * another CommonListener whose own owner is followed in turn.
     */
    public Object owner;
    // Page address for the first-page fetch ids of run()
    public String params;

    /**
     * Leaves params null, which is enough for every id except the two first-page fetches in run().
     */
    public CommonListener(int classId, Object target) {
        this.classId = classId;
        this.owner = target;
    }

    /**
     * params is read only by run() ids 21 and 29, which pass it to fetchPage.
     */
    public CommonListener(int classId, Object target, String params) {
        this(classId, target);
        this.params = params;
    }

    /**
     * Sets neither field, so the id stays 0 and owner stays null.
     */
    public CommonListener(int classId) {
    }

    @Override
    public void onResult(int idx, int gsvalue, String resultvalue) {
        // Ids 0, 11 and 12 are handled here. Any other id forwards to an ExtractorUrlListener in
        // owner, with gsvalue 0 meaning success.
        switch (classId) {
            case 0:
                break;
            case 11:
                // Id 11 receives the version and notice JSON requested by run() id 15, so owner is
                // that run listener and its owner is the ActivityIntro.
                String noticeNull = null;

                // A non-zero status skips parsing and goes straight to sendPushId.
                if (gsvalue == 0) {
                    try {
                        JSONObject jsonObj = new JSONObject(resultvalue);

                        // app_ver must be a numeric string; a missing key or a non-number throws
                        // into the catch, which still calls sendPushId.
                        int version = Integer.parseInt(jsonObj.getString("app_ver"));
                        noticeNull = jsonObj.getString("notice");
                        // The literal text "null" counts as no notice.
                        if ("null".equals(noticeNull)) noticeNull = null;
                        // Slashes become line breaks, so "a/b" is shown as two lines.
                        if (!TextUtils.isEmpty(noticeNull)) noticeNull = noticeNull.replaceAll("/", "\n");

                        // Versions above 50 show the forced-update alert and stop here, so neither
                        // the notice nor sendPushId runs.
                        if (version > 50) {
                            ((ActivityIntro) ((CommonListener) owner).owner)
                                    .showAlert("강제업데이트",
                                            "최신 업데이트 정보가 있습니다.\n업데이트 진행을 위해 Play 스토어로 이동됩니다.",
                                            "취소");
                            break;
                        }

                        if (!TextUtils.isEmpty(noticeNull)) {
                            // Today's date as yyyyMMdd is compared with the stored notice_show
                            // value; a match skips the alert and falls through to sendPushId.
                            String yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
                            Context context = (ActivityIntro) ((CommonListener) owner).owner;
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                            String notice_show_date = prefs.getString("notice_show", "");

                            // When the notice alert is shown, sendPushId is not called from this
                            // branch.
                            if (!yyyyMMdd.equals(notice_show_date)) {
                                ((ActivityIntro) ((CommonListener) owner).owner)
                                        .showAlert("공지", noticeNull, "오늘그만보기", "", "확인");
                                break;
                            }
                        }

                        ((ActivityIntro) ((CommonListener) owner).owner).sendPushId();

                    } catch (Exception e) {
                        e.printStackTrace();
                        ((ActivityIntro) ((CommonListener) owner).owner).sendPushId();
                    }
                } else {
                    ((ActivityIntro) ((CommonListener) owner).owner).sendPushId();
                }
                break;
            case 12: {
                // owner is a PushIdTask; its intro activity opens the main screen and then
                // finishes, so the intro does not stay behind it.
                ActivityIntro intro = ((PushIdTask) owner).intro;
                intro.startActivity(new Intent(intro, ActivityMain.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION));
                intro.finish();
                break;
            }
            default:
                // The default relies on owner implementing ExtractorUrlListener; success passes
                // resultvalue as the video address with no audio address.
                ExtractorUrlListener listener = (ExtractorUrlListener) owner;
                if (gsvalue == 0) {
                    listener.onResponse(resultvalue, null);
                } else {
                    listener.onFail(resultvalue);
                }
                break;
        }
    }

    /**
     * owner must be a PlayLoadTask; playback starts on its activity's UI thread through
     * PlayVideoTask, and audioUrl is not passed on.
     */
    @Override
    public void onResponse(String videoUrl, String audioUrl) {
        ((PlayLoadTask) owner).activity.runOnUiThread(new PlayVideoTask(this, videoUrl));
    }

    /**
     * Ids 23 to 26 fill the four home sections in a chain. 26 fills mHomeData1 and fetches with
     * 25, 25 fills mHomeData2 and fetches with 24, 24 fills mHomeData3 and fetches with 23, and 23
     * fills mHomeData4. Each new callback holds the previous one as owner. That is why 26 reaches
     * FragmentHome.LoadTask directly and 23 takes three extra hops.
     */
    @Override
    public void onResponse(List list) {
        switch (classId) {
            // Pages arrive on the network thread; a screen's list is changed on its UI thread.
            case 3: {
                // Id 3 is created by run() id 27 with the FragmentInPlayer2 itself as owner, so no
                // hop is needed.
                FragmentInPlayer2 player = (FragmentInPlayer2) owner;
                player.ctx.runOnUiThread(() -> FragmentInPlayer2.addVideoItems(player, list));
                break;
            }
            case 14: {
                // Id 14 comes from run() id 21, so owner is that run listener and its owner is the
                // activity.
                ActivityAllChinPL activity = (ActivityAllChinPL) ((CommonListener) owner).owner;
                activity.runOnUiThread(() -> ActivityAllChinPL.addVideoItems(activity, list));
                break;
            }
            case 16: {
                // run() id 16 fetches with a new id-16 listener whose owner is the run listener,
                // whose owner is the scroll listener.
                ActivityAllChinPL activity = ((ActivityAllChinPL.NextPageScrollListener) ((CommonListener) owner).owner).activity;
                activity.runOnUiThread(() -> ActivityAllChinPL.addVideoItems(activity, list));
                break;
            }
            case 21: {
                // Id 21 comes from run() id 29, one hop from the ExtractorActivity.
                ExtractorActivity activity = (ExtractorActivity) ((CommonListener) owner).owner;
                activity.runOnUiThread(() -> activity.addVideoList(list));
                break;
            }
            case 22: {
                // Id 22 comes from run() id 30, whose owner is the scroll listener holding the
                // activity.
                ExtractorActivity activity = ((ExtractorActivity.NextPageScrollListener) ((CommonListener) owner).owner).activity;
                activity.runOnUiThread(() -> activity.addVideoList(list));
                break;
            }
            case 23: {
                FragmentHome home = ((FragmentHome.LoadTask) ((CommonListener) ((CommonListener) ((CommonListener) owner).owner).owner).owner).fragment;
                ArrayList<YTModel> models = new ArrayList<>();
                // Each item becomes a single-video model; no verified filter applies here, unlike
                // id 25.
                for (InfoItem item : (List<InfoItem>) list) {
                    YTModel model = new YTModel();
                    model.thumbUrl = CommonUtility.thumbUrl(item);
                    model.videoUrl = item.getUrl();
                    model.title = item.getName();
                    models.add(model);
                }
                // Each section's list changes only on the UI thread, right before its refresh.
                home.ctx.runOnUiThread(() -> {
                    home.mHomeData4.addAll(models);
                    // run() id 24 walks four owner links from this 23 listener, through 24, 25 and
                    // 26, to the LoadTask, then refreshes mAdapter4 and dismisses the progress
                    // indicator.
                    new CommonListener(24, this).run();
                });
                break;
            }
            case 24: {
                FragmentHome home = ((FragmentHome.LoadTask) ((CommonListener) ((CommonListener) owner).owner).owner).fragment;
                ArrayList<YTModel> models = new ArrayList<>();
                for (InfoItem item : (List<InfoItem>) list) {
                    YTModel model = new YTModel();
                    model.thumbUrl = CommonUtility.thumbUrl(item);
                    model.videoUrl = item.getUrl();
                    model.title = item.getName();
                    models.add(model);
                }
                home.ctx.runOnUiThread(() -> {
                    home.mHomeData3.addAll(models);
                    // run() id 23 is owned by this 24 listener and follows 24, 25 and 26 to the
                    // LoadTask to refresh mAdapter3 after mHomeData3 grows.
                    new CommonListener(23, this).run();
                });
                // The last section's page is requested with a 23 listener owned by this one, so
                // its owner hops end at the same LoadTask.
                home.wrapper.fetchPage(
                        "https://www.youtube.com/watch?v=-QsYAb_GMSc&list=PL5rkMpxC5Ex8_-ZJRE2Eb_ZJPG1eFjqNh",
                        new CommonListener(23, this));
                break;
            }
            case 25: {
                FragmentHome home = ((FragmentHome.LoadTask) ((CommonListener) owner).owner).fragment;
                ArrayList<InfoItem> verified = new ArrayList<>();
                for (InfoItem item : (List<InfoItem>) list) {
                    // Only items whose names pass CommonUtility.isVerified make rows; for 10 items
                    // with 6 passing, rowsOfFour yields one full row and a partial row of two.
                    if (!CommonUtility.isVerified(item.getName())) {
                        continue;
                    }
                    verified.add(item);
                }
                ArrayList<YTModel4> rowModels = rowsOfFour(verified);
                // The first list may be showing this section, so it is refreshed with it.
                home.ctx.runOnUiThread(() -> {
                    home.mHomeData2.addAll(rowModels);
                    home.mAdapter1.notifyDataSetChanged();
                });
                home.wrapper.fetchPage(
                        "https://www.youtube.com/watch?v=ZxDZ33G1LyY&list=PL5rkMpxC5Ex-7zs7EBR5eKkAW0JzaB92D",
                        new CommonListener(24, this));
                break;
            }
            case 26: {
                // Id 26 starts the chain and is owned directly by the LoadTask.
                FragmentHome home = ((FragmentHome.LoadTask) owner).fragment;
                ArrayList<YTModel4> rowModels = rowsOfFour((List<InfoItem>) list);
                home.ctx.runOnUiThread(() -> {
                    home.mHomeData1.addAll(rowModels);
                    // run() id 22 is owned by this 26 listener, one hop from the LoadTask, and
                    // refreshes mAdapter1 after mHomeData1 grows.
                    new CommonListener(22, this).run();
                });
                // The next section is requested at once, without waiting for the posted UI-thread
                // add to run.
                home.wrapper.fetchPage(
                        "https://www.youtube.com/watch?v=6YxQGxq7Xfo&list=PL5rkMpxC5Ex_FQDhvcmVJiaiL6r7UhAm9",
                        new CommonListener(25, this));
                break;
            }
            case 28: {
                // Id 28 comes from run() id 25, whose owner is the scroll listener holding the
                // fragment.
                FragmentInPlayer1 player = ((FragmentInPlayer1.NextPageScrollListener) ((CommonListener) owner).owner).fragment;
                player.ctx.runOnUiThread(() -> FragmentInPlayer1.addVideoItems(player, list));
                break;
            }
            default: {
                // Any id without its own case expects a FragmentInPlayer1.LoadTask as owner.
                FragmentInPlayer1 player = ((FragmentInPlayer1.LoadTask) owner).fragment;
                player.ctx.runOnUiThread(() -> FragmentInPlayer1.addVideoItems(player, list));
                break;
            }
        }
    }

    /**
     * The rows of the first two home sections. With 10 items, rows is 2 and rest is 2: two full
     * rows of four, then one partial row holding items 8 and 9, whose unfilled slots keep their
     * defaults. One to three items make only the partial row.
     */
    static ArrayList<YTModel4> rowsOfFour(List<InfoItem> items) {
        ArrayList<YTModel4> rowModels = new ArrayList<>();
        // Rows of four; the leftover items form one last partial row
        int size = items.size();
        // With 0 items both rows and rest are 0, so neither block runs and an empty list is
        // returned.
        int rows = size / 4;
        int rest = size % 4;
        int row = 0;
        int pos = 0;
        while (row < rows) {
            YTModel4 model = new YTModel4();
            model.thumbUrl1 = CommonUtility.thumbUrl(items.get(pos));
            model.videoUrl1 = items.get(pos).getUrl();
            model.title1 = items.get(pos).getName();
            model.thumbUrl2 = CommonUtility.thumbUrl(items.get(pos + 1));
            model.videoUrl2 = items.get(pos + 1).getUrl();
            model.title2 = items.get(pos + 1).getName();
            model.thumbUrl3 = CommonUtility.thumbUrl(items.get(pos + 2));
            model.videoUrl3 = items.get(pos + 2).getUrl();
            model.title3 = items.get(pos + 2).getName();
            model.thumbUrl4 = CommonUtility.thumbUrl(items.get(pos + 3));
            model.videoUrl4 = items.get(pos + 3).getUrl();
            model.title4 = items.get(pos + 3).getName();
            int next = pos + 4;
            rowModels.add(model);
            ++row;
            pos = next;
        }
        if (rest != 0) {
            YTModel4 restModel = new YTModel4();
            // The first leftover slot always exists because rest is non-zero; each further slot is
            // filled only while its index stays below size, so 9 items leave only slot 1 of the
            // last row set.
            int next = pos;
            restModel.thumbUrl1 = CommonUtility.thumbUrl(items.get(next));
            restModel.videoUrl1 = items.get(next).getUrl();
            restModel.title1 = items.get(next).getName();
            next = pos + 1;
            if (next < size) {
                restModel.thumbUrl2 = CommonUtility.thumbUrl(items.get(next));
                restModel.videoUrl2 = items.get(next).getUrl();
                restModel.title2 = items.get(next).getName();
                next = pos + 2;
                if (next < size) {
                    restModel.thumbUrl3 = CommonUtility.thumbUrl(items.get(next));
                    restModel.videoUrl3 = items.get(next).getUrl();
                    restModel.title3 = items.get(next).getName();
                    next = pos + 3;
                    if (next < size) {
                        restModel.thumbUrl4 = CommonUtility.thumbUrl(items.get(next));
                        restModel.videoUrl4 = items.get(next).getUrl();
                        restModel.title4 = items.get(next).getName();
                    }
                }
            }
            rowModels.add(restModel);
        }
        return rowModels;
    }

    @Override
    public void onFail(String msg) {
        // Each id reaches the same screen as its onResponse branch and shows msg there, except 18,
        // which shows a fixed message, and 17, which resumes video loading instead.
        switch (classId) {
            case 3:
                ((FragmentInPlayer2) owner).showAlert(msg);
                break;
            case 14:
                ((ActivityAllChinPL) ((CommonListener) owner).owner).showAlert(msg);
                break;
            case 16:
                ((ActivityAllChinPL.NextPageScrollListener) ((CommonListener) owner).owner).activity.showAlert(msg);
                break;
            case 17:
                ((ActivityPlay) owner).mAppOpenAdManager.isBackground = false;
                ActivityPlay.loadVideo((ActivityPlay) owner);
                break;
            case 18:
                ((PlayLoadTask) owner).activity.showAlert("영상 로딩에 실패하였습니다.");
                break;
            case 21:
                ((ExtractorActivity) ((CommonListener) owner).owner).showAlert(msg);
                break;
            case 22:
                ((ExtractorActivity.NextPageScrollListener) ((CommonListener) owner).owner).activity.showAlert(msg);
                break;
            case 23:
                ((FragmentHome.LoadTask) ((CommonListener) ((CommonListener) ((CommonListener) owner).owner).owner).owner).fragment.showAlert(msg);
                break;
            case 24:
                ((FragmentHome.LoadTask) ((CommonListener) ((CommonListener) owner).owner).owner).fragment.showAlert(msg);
                break;
            case 25:
                ((FragmentHome.LoadTask) ((CommonListener) owner).owner).fragment.showAlert(msg);
                break;
            case 26:
                ((FragmentHome.LoadTask) owner).fragment.showAlert(msg);
                break;
            case 28:
                ((FragmentInPlayer1.NextPageScrollListener) ((CommonListener) owner).owner).fragment.showAlert(msg);
                break;
            default:
                ((FragmentInPlayer1.LoadTask) owner).fragment.showAlert(msg);
                break;
        }
    }

    @Override
    public void onItemClick(int position, String action) {
        // Ids 1, 4, 5 and the default pass the clicked model from the owner's mVideoList, with the
        // action, to the owner's ctx.onItemClick.
        switch (classId) {
            case 1:
                ((FragmentInPlayer2) owner).ctx.onItemClick(action, (YTModel) ((FragmentInPlayer2) owner).mVideoList.get(position));
                break;
            case 4:
                ((FragmentInPlayer3) owner).ctx.onItemClick(action, (YTModel) ((FragmentInPlayer3) owner).mVideoList.get(position));
                break;
            case 5:
                ((FragmentInPlayer4) owner).ctx.onItemClick(action, (YTModel) ((FragmentInPlayer4) owner).mVideoList.get(position));
                break;
            case 15:
                // position indexes the current mVideoList, so the list must not change between the
                // click and this lookup.
                YTModel model15 = (YTModel) ((ActivityAllChinPL) owner).mVideoList.get(position);

                ((ActivityAllChinPL) owner).startBaseActivity(
                        new Intent((ActivityAllChinPL) owner, ExtractorActivity.class)
                                .putExtra("type", 0)
                                .putExtra("params", model15.videoUrl)
                                .putExtra("title", model15.title)
                                .putExtra("index", position));
                break;
            case 19:
                // The model is read once before the action switch; the move case reads it again at
                // the same position.
                YTModel model19 = (YTModel) ((ActivityReserved) owner).mReservedList.get(position);

                switch (action) {
                    case "시작": // 즉시 시작
                        // The chosen item is stored in the shared GSController before an ad is
                        // shown.
                        GSController.INSTANCE.firstSingItem = model19;
                        ((ActivityReserved) owner).showAdIfAvailable(true);
                        break;
                    case "삭제": // 곡 삭제
                        ((ActivityReserved) owner).mReservedList.remove(position);
                        ((ActivityReserved) owner).mAdapter.notifyDataSetChanged();
                        ((ActivityReserved) owner).chkEmptyUI();
                        break;
                    case "순서변경": // 곡 순서 변경
                        // The first item cannot move up.
                        if (position == 0) break;
                        // Moves the item up by one. For [A,B,C] with position = 2, inserting C at 1
                        // gives [A,C,B,C], and removing index 3 gives [A,C,B].
                        model19 = (YTModel) ((ActivityReserved) owner).mReservedList.get(position);
                        ((ActivityReserved) owner).mReservedList.add(position - 1, model19);
                        ((ActivityReserved) owner).mReservedList.remove(position + 1);
                        ((ActivityReserved) owner).mAdapter.notifyDataSetChanged();
                        break;
                }
                break;
            case 20:
                RecentSearchModel model20 = (RecentSearchModel) ((ActivitySearchFront) owner).mSearchList.get(position);

                switch (action) {
                    case "선택":
                        // The query travels through the GSController singleton rather than through
                        // the Intent.
                        GSController.INSTANCE.query = model20.title;
                        ((ActivitySearchFront) owner).startBaseActivity(
                                new Intent((ActivitySearchFront) owner, ActivitySearch.class));
                        break;
                    case "삭제": // 리스트에서 항목 삭제
                        SQLiteHandler handler = SQLiteHandler.INSTANCE;
                        // Delete errors are ignored, and loadData reloads the list either way.
                        try {
                            handler.openSQLite((ActivitySearchFront) owner);
                            handler.getWritable().delete("RECENT_QUERY", "recent_query=?",
                                    new String[]{model20.title});
                        } catch (Exception e) {
                        }
                        ((ActivitySearchFront) owner).loadData();
                        break;
                }
                break;
            default:
                // The clicked model comes from the FragmentInPlayer1's mVideoList at the given
                // position.
                YTModel model = (YTModel) ((FragmentInPlayer1) owner).mVideoList.get(position);
                ((FragmentInPlayer1) owner).ctx.onItemClick(action, model);
                break;
        }
    }

    /**
     * Clicks that carry a sub-position are ignored.
     */
    @Override
    public void onItemClick(int position, int subPosition, String action) {
    }

    /**
     * Work posted to mNetworkIO or the UI thread. owner is the object named at each case; the
     * fetches hand in the listener id whose casts fit that object.
     */
    @Override
    public void run() {
        switch (classId) {
            case 15: // ActivityIntro: 앱 버전/공지 조회, 결과는 11
                ((MyApplication) ((ActivityIntro) owner).getApplication()).getGSManager()
                        .getAppVersion(new CommonListener(11, this));
                break;
            case 16: // ActivityAllChinPL.NextPageScrollListener: 다음 페이지
                ((ActivityAllChinPL.NextPageScrollListener) owner).activity.mWrapper.fetchNextPage(new CommonListener(16, this));
                break;
            case 17: // ActivityAllChinPL
                ((ActivityAllChinPL) owner).mAdapter.notifyDataSetChanged();
                ((ActivityAllChinPL) owner).dismissProgress();
                break;
            case 21: // ActivityAllChinPL: 첫 페이지
                ((ActivityAllChinPL) owner).mWrapper.fetchPage(params, new CommonListener(14, this));
                break;
            case 22: // CommonListener(26)
                ((FragmentHome.LoadTask) ((CommonListener) owner).owner).fragment.mAdapter1.notifyDataSetChanged();
                break;
            case 23: // CommonListener(24)
                ((FragmentHome.LoadTask) ((CommonListener) ((CommonListener) ((CommonListener) owner).owner).owner).owner).fragment.mAdapter3.notifyDataSetChanged();
                break;
            case 24: { // CommonListener(23), the last home section
                FragmentHome home = ((FragmentHome.LoadTask) ((CommonListener) ((CommonListener) ((CommonListener) ((CommonListener) owner).owner).owner).owner).owner).fragment;
                home.mAdapter4.notifyDataSetChanged();
                home.dismissProgress();
                break;
            }
            case 25: // FragmentInPlayer1.NextPageScrollListener: 다음 페이지
                ((FragmentInPlayer1.NextPageScrollListener) owner).fragment.mWrapper.fetchNextPage(new CommonListener(28, this));
                break;
            case 26: // FragmentInPlayer1
                ((FragmentInPlayer1) owner).mAdapter.notifyDataSetChanged();
                ((FragmentInPlayer1) owner).dismissProgress();
                break;
            case 27: // FragmentInPlayer2: 다음 페이지
                ((FragmentInPlayer2) owner).mWrapper.fetchNextPage(new CommonListener(3, owner));
                break;
            case 28: // FragmentInPlayer2
                ((FragmentInPlayer2) owner).mAdapter.notifyDataSetChanged();
                ((FragmentInPlayer2) owner).dismissProgress();
                break;
            case 29: // ExtractorActivity: 첫 페이지
                ((ExtractorActivity) owner).mWrapper.fetchPage(params, new CommonListener(21, this));
                break;
            case 30: // ExtractorActivity.NextPageScrollListener: 다음 페이지
                ((ExtractorActivity.NextPageScrollListener) owner).activity.mWrapper.fetchNextPage(new CommonListener(22, this));
                break;
        }
    }

    /**
     * Ad load completion needs no action.
     */
    @Override
    public void onLoad() {
    }

    @Override
    public void onClose() {
        // Callback - 전면 광고 닫힘
        ((ActivityPlay) owner).mAppOpenAdManager.isBackground = false;
        // The video is loaded only after the ad closes, with the background flag cleared first.
        ActivityPlay.loadVideo((ActivityPlay) owner);
    }

    @Override
    public void onClick() {
        // Callback - 전면 광고 클릭
        ((ActivityPlay) owner).mAppOpenAdManager.isBackground = false;
    }
}
