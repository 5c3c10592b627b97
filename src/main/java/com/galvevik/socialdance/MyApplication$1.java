package com.galvevik.socialdance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.browse.MediaBrowser;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.media.MediaBrowserService;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.appcompat.view.menu.CascadingMenuPopup$CascadingMenuInfo;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.appcompat.widget.ViewUtils;
import androidx.arch.core.util.Function;
import androidx.camera.core.Logger;
import androidx.camera.core.Preview$$ExternalSyntheticLambda2;
import androidx.camera.core.ProcessingImageReader;
import androidx.camera.core.ProcessingImageReader$OnProcessingErrorCallback;
import androidx.camera.core.ProcessingSurface;
import androidx.camera.core.SettableImageProxyBundle;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.Identifier;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat$Api23Impl;
import androidx.core.graphics.Insets;
import androidx.core.util.ObjectsCompat$Api19Impl;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewCompat$Api16Impl;
import androidx.core.view.ViewCompat$Api23Impl;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LiveData$1;

import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.db.SQLiteHandler;
import com.galvevik.socialdance.extractor.ExtractorListener;
import com.galvevik.socialdance.extractor.ExtractorUrlListener;
import com.galvevik.socialdance.main.ActivityAllChinPL;
import com.galvevik.socialdance.main.ActivityAllChinPL$4;
import com.galvevik.socialdance.main.ActivityMain;
import com.galvevik.socialdance.main.ActivityPlay;
import com.galvevik.socialdance.main.ActivityPlay$7;
import com.galvevik.socialdance.main.ActivityPlay$9$1$1;
import com.galvevik.socialdance.main.ActivityReserved;
import com.galvevik.socialdance.main.ActivitySearch;
import com.galvevik.socialdance.main.ActivitySearchFront;
import com.galvevik.socialdance.main.ExtractorActivity;
import com.galvevik.socialdance.main.ExtractorActivity$3;
import com.galvevik.socialdance.main.fragment.FragmentHome;
import com.galvevik.socialdance.main.fragment.FragmentHome$4;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer1;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer1$2;
import com.galvevik.socialdance.main.fragment.FragmentInPlayer1$3;
import com.galvevik.socialdance.model.RecentSearchModel;
import com.galvevik.socialdance.model.YTModel;
import com.galvevik.socialdance.model.YTModel4;
import com.bumptech.glide.load.engine.Jobs;
import com.google.android.gms.ads.internal.zzr;
import com.google.android.gms.measurement.internal.zzj;
import com.google.android.gms.tasks.zzc;
import com.gsfivest.service.common.GSListener;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.schabi.newpipe.extractor.InfoItem;

/**
 * One class serves many unrelated callbacks. $r8$classId picks the branch inside each method, and
 * this$0 holds the object that branch casts to. An id paired with the wrong target type fails with
 * ClassCastException only when the callback fires.
 */
public class MyApplication$1 implements
        FutureCallback,
        OnApplyWindowInsetsListener,
        ViewPropertyAnimatorUpdateListener,
        MenuItemHoverListener,
        CameraConfig,
        Function,
        GSListener,
        ExtractorListener,
        ListOnItemClickListener,
        AdMobListener,
        ExtractorUrlListener {
    // Selects which callback this instance serves
    public int $r8$classId;
    public Object this$0;

    /**
     * Id 7 with a fresh Identifier, which getCompatibilityId returns as is.
     */
    public MyApplication$1() {
        $r8$classId = 7;
        this$0 = Identifier.create(new Object());
    }

    public MyApplication$1(int classId, Object target) {
        this.$r8$classId = classId;
        this.this$0 = target;
    }

    /**
     * Sets neither field, so the id stays 0 and this$0 stays null.
     */
    public MyApplication$1(int classId) {
    }

    @Override
    public void onResult(int idx, int gsvalue, String resultvalue) {
        // Ids 0, 11 and 12 are handled here. Any other id forwards to an ExtractorUrlListener in
        // this$0, with gsvalue 0 meaning success.
        switch ($r8$classId) {
            case 0:
                break;
            case 11:
                String noticeNull = null;

                // A nonzero gsvalue skips the version and notice checks and goes straight to
                // sendPushId.
                if (gsvalue == 0) {
                    try {
                        JSONObject jsonObj = new JSONObject(resultvalue);

                        // A non-numeric app_ver throws here, and the catch below still calls
                        // sendPushId so the intro moves on.
                        int version = Integer.parseInt(jsonObj.getString("app_ver"));
                        noticeNull = jsonObj.getString("notice");
                        // A JSON null read with getString arrives as the text "null", so it counts
                        // as no notice.
                        if ("null".equals(noticeNull)) noticeNull = null;
                        // Each slash becomes a line break, so "a/b" shows as two lines.
                        if (!TextUtils.isEmpty(noticeNull)) noticeNull = noticeNull.replaceAll("/", "\n");

                        // A server version above 50 shows the forced-update alert and stops here;
                        // sendPushId is not reached on this path.
                        if (version > 50) {
                            ((ActivityIntro) ((LiveData$1) this$0).this$0)
                                    .showAlert("강제업데이트",
                                            "최신 업데이트 정보가 있습니다.\n업데이트 진행을 위해 Play 스토어로 이동됩니다.",
                                            "취소");
                            break;
                        }

                        if (!TextUtils.isEmpty(noticeNull)) {
                            // Eight-digit day key. The notice is skipped when the notice_show
                            // preference already holds today's key.
                            String yyyyMMdd = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
                            Context context = (ActivityIntro) ((LiveData$1) this$0).this$0;
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                            String notice_show_date = prefs.getString("notice_show", "");

                            if (!yyyyMMdd.equals(notice_show_date)) {
                                ((ActivityIntro) ((LiveData$1) this$0).this$0)
                                        .showAlert("공지", noticeNull, "오늘그만보기", "", "확인");
                                // Showing the notice returns before sendPushId.
                                break;
                            }
                        }

                        ((ActivityIntro) ((LiveData$1) this$0).this$0).sendPushId();

                    } catch (Exception e) {
                        e.printStackTrace();
                        ((ActivityIntro) ((LiveData$1) this$0).this$0).sendPushId();
                    }
                } else {
                    ((ActivityIntro) ((LiveData$1) this$0).this$0).sendPushId();
                }
                break;
            case 12: {
                ActivityIntro intro = (ActivityIntro) ((zzr) ((Jobs) ((zzc) this$0).zzb).onlyCacheJobs).zza;
                // Finishing the intro right after starting the main screen keeps it off the back
                // stack.
                intro.startActivity(new Intent(intro, ActivityMain.class).addFlags(872677376));
                intro.finish();
                break;
            }
            default:
                ExtractorUrlListener listener = (ExtractorUrlListener) this$0;
                if (gsvalue == 0) {
                    listener.onResponse(resultvalue, null);
                } else {
                    listener.onFail(resultvalue);
                }
                break;
        }
    }

    @Override
    public void onResponse(String videoUrl, String audioUrl) {
        ((ActivityPlay$7) this$0).this$0.runOnUiThread(new ActivityPlay$9$1$1(this, videoUrl));
    }

    /**
     * Ids 23 to 26 fill the four home sections in a chain. 26 fills mHomeData1 and fetches with
     * 25, 25 fills mHomeData2 and fetches with 24, 24 fills mHomeData3 and fetches with 23, and 23
     * fills mHomeData4. Each new callback holds the previous one as this$0. That is why 26 reaches
     * FragmentHome$4 directly and 23 takes three extra hops.
     */
    @Override
    public void onResponse(List list) {
        switch ($r8$classId) {
            case 14:
                ActivityAllChinPL._access$000((ActivityAllChinPL) ((zzc) this$0).zzb, list);
                break;
            case 16:
                ActivityAllChinPL._access$000(((ActivityAllChinPL$4) ((LiveData$1) this$0).this$0).this$0, list);
                break;
            case 21:
                ExtractorActivity._access$000((ExtractorActivity) ((zzc) this$0).zzb, list);
                break;
            case 22:
                ExtractorActivity._access$000(((ExtractorActivity$3) ((LiveData$1) this$0).this$0).this$0, list);
                break;
            case 23: {
                // Three wrappers deep: 23 wraps 24, which wraps 25, which wraps 26.
                FragmentHome home = ((FragmentHome$4) ((MyApplication$1) ((MyApplication$1) ((MyApplication$1) this$0).this$0).this$0).this$0).this$0;
                for (InfoItem item : (List<InfoItem>) list) {
                    YTModel model = new YTModel();
                    // get(0) throws for an item without thumbnails, which ends the loop and leaves
                    // the section partly filled.
                    model.thumbUrl = item.getThumbnails().get(0).getUrl();
                    model.videoUrl = item.getUrl();
                    model.title = item.getName();
                    home.mHomeData4.add(model);
                }
                home.ctx.runOnUiThread(new LiveData$1(24, this));
                break;
            }
            case 24: {
                FragmentHome home = ((FragmentHome$4) ((MyApplication$1) ((MyApplication$1) this$0).this$0).this$0).this$0;
                for (InfoItem item : (List<InfoItem>) list) {
                    YTModel model = new YTModel();
                    model.thumbUrl = item.getThumbnails().get(0).getUrl();
                    model.videoUrl = item.getUrl();
                    model.title = item.getName();
                    home.mHomeData3.add(model);
                }
                home.ctx.runOnUiThread(new LiveData$1(23, this));
                // The next section is requested only after this one is filled, so sections load
                // one after another.
                home.wrapper.fetchPage(
                        "https://www.youtube.com/watch?v=-QsYAb_GMSc&list=PL5rkMpxC5Ex8_-ZJRE2Eb_ZJPG1eFjqNh",
                        new MyApplication$1(23, this));
                break;
            }
            case 25: {
                FragmentHome home = ((FragmentHome$4) ((MyApplication$1) this$0).this$0).this$0;
                list.toString();
                ArrayList<InfoItem> verified = new ArrayList<>();
                for (InfoItem item : (List<InfoItem>) list) {
                    // Only names that pass CommonUtility.isVerified are kept. The row counts below
                    // use the filtered size.
                    if (!CommonUtility.isVerified(item.getName())) {
                        continue;
                    }
                    verified.add(item);
                }
                // Rows of four; the leftover items form one last partial row
                int size = verified.size();
                // With 10 items, rows is 2 and rest is 2. That gives two full rows of four and
                // then one partial row holding items 8 and 9.
                int rows = size / 4;
                int rest = size % 4;
                int row = 0;
                int pos = 0;
                // With fewer than four items, rows is 0 and the loop never runs, so no row is
                // added for the 1 to 3 items.
                while (row < rows) {
                    YTModel4 model = new YTModel4();
                    model.thumbUrl1 = verified.get(pos).getThumbnails().get(0).getUrl();
                    model.videoUrl1 = verified.get(pos).getUrl();
                    model.title1 = verified.get(pos).getName();
                    model.thumbUrl2 = verified.get(pos + 1).getThumbnails().get(0).getUrl();
                    model.videoUrl2 = verified.get(pos + 1).getUrl();
                    model.title2 = verified.get(pos + 1).getName();
                    model.thumbUrl3 = verified.get(pos + 2).getThumbnails().get(0).getUrl();
                    model.videoUrl3 = verified.get(pos + 2).getUrl();
                    model.title3 = verified.get(pos + 2).getName();
                    model.thumbUrl4 = verified.get(pos + 3).getThumbnails().get(0).getUrl();
                    model.videoUrl4 = verified.get(pos + 3).getUrl();
                    model.title4 = verified.get(pos + 3).getName();
                    // Index just past this full row. The partial row below advances it further.
                    int next = pos + 4;
                    home.mHomeData2.add(model);
                    // The partial row is built only after the last full row. Its slots fill while
                    // each index stays below size, and unfilled slots keep their defaults.
                    if (++row == rows && rest != 0) {
                        YTModel4 restModel = new YTModel4();
                        // A failure here drops only the partial row. The fetch of the next section
                        // still happens.
                        try {
                            restModel.thumbUrl1 = verified.get(next).getThumbnails().get(0).getUrl();
                            restModel.videoUrl1 = verified.get(next).getUrl();
                            restModel.title1 = verified.get(next).getName();
                            // Offsets count from the start of the last full row, so pos + 5 is the
                            // second leftover item.
                            next = pos + 5;
                            if (next < size) {
                                restModel.thumbUrl2 = verified.get(next).getThumbnails().get(0).getUrl();
                                restModel.videoUrl2 = verified.get(next).getUrl();
                                restModel.title2 = verified.get(next).getName();
                                next = pos + 6;
                                if (next < size) {
                                    restModel.thumbUrl3 = verified.get(next).getThumbnails().get(0).getUrl();
                                    restModel.videoUrl3 = verified.get(next).getUrl();
                                    restModel.title3 = verified.get(next).getName();
                                    next = pos + 7;
                                    if (next < size) {
                                        restModel.thumbUrl4 = verified.get(next).getThumbnails().get(0).getUrl();
                                        restModel.videoUrl4 = verified.get(next).getUrl();
                                        restModel.title4 = verified.get(next).getName();
                                    }
                                }
                            }
                            home.mHomeData2.add(restModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // After the last row, pos moves past the used items, but the loop ends because
                    // row equals rows.
                    pos = next;
                }
                home.wrapper.fetchPage(
                        "https://www.youtube.com/watch?v=ZxDZ33G1LyY&list=PL5rkMpxC5Ex-7zs7EBR5eKkAW0JzaB92D",
                        new MyApplication$1(24, this));
                break;
            }
            case 26: {
                FragmentHome home = ((FragmentHome$4) this$0).this$0;
                list.toString();
                List<InfoItem> items = (List<InfoItem>) list;
                // Rows of four; the leftover items form one last partial row
                int size = items.size();
                int rows = size / 4;
                int rest = size % 4;
                int row = 0;
                int pos = 0;
                // Same grouping as the verified section, but over every item. A failure in the
                // partial row is not caught here, so it also stops the fetch below.
                while (row < rows) {
                    YTModel4 model = new YTModel4();
                    model.thumbUrl1 = items.get(pos).getThumbnails().get(0).getUrl();
                    model.videoUrl1 = items.get(pos).getUrl();
                    model.title1 = items.get(pos).getName();
                    model.thumbUrl2 = items.get(pos + 1).getThumbnails().get(0).getUrl();
                    model.videoUrl2 = items.get(pos + 1).getUrl();
                    model.title2 = items.get(pos + 1).getName();
                    model.thumbUrl3 = items.get(pos + 2).getThumbnails().get(0).getUrl();
                    model.videoUrl3 = items.get(pos + 2).getUrl();
                    model.title3 = items.get(pos + 2).getName();
                    model.thumbUrl4 = items.get(pos + 3).getThumbnails().get(0).getUrl();
                    model.videoUrl4 = items.get(pos + 3).getUrl();
                    model.title4 = items.get(pos + 3).getName();
                    int next = pos + 4;
                    home.mHomeData1.add(model);
                    if (++row == rows && rest != 0) {
                        YTModel4 restModel = new YTModel4();
                        restModel.thumbUrl1 = items.get(next).getThumbnails().get(0).getUrl();
                        restModel.videoUrl1 = items.get(next).getUrl();
                        restModel.title1 = items.get(next).getName();
                        next = pos + 5;
                        if (next < size) {
                            restModel.thumbUrl2 = items.get(next).getThumbnails().get(0).getUrl();
                            restModel.videoUrl2 = items.get(next).getUrl();
                            restModel.title2 = items.get(next).getName();
                            next = pos + 6;
                            if (next < size) {
                                restModel.thumbUrl3 = items.get(next).getThumbnails().get(0).getUrl();
                                restModel.videoUrl3 = items.get(next).getUrl();
                                restModel.title3 = items.get(next).getName();
                                next = pos + 7;
                                if (next < size) {
                                    restModel.thumbUrl4 = items.get(next).getThumbnails().get(0).getUrl();
                                    restModel.videoUrl4 = items.get(next).getUrl();
                                    restModel.title4 = items.get(next).getName();
                                }
                            }
                        }
                        home.mHomeData1.add(restModel);
                    }
                    pos = next;
                }
                // The refresh is posted with runOnUiThread before the next section is requested.
                home.ctx.runOnUiThread(new LiveData$1(22, this));
                home.wrapper.fetchPage(
                        "https://www.youtube.com/watch?v=6YxQGxq7Xfo&list=PL5rkMpxC5Ex_FQDhvcmVJiaiL6r7UhAm9",
                        new MyApplication$1(25, this));
                break;
            }
            case 28:
                FragmentInPlayer1._access$500(((FragmentInPlayer1$2) ((LiveData$1) this$0).this$0).this$0, list);
                break;
            default:
                FragmentInPlayer1._access$500(((FragmentInPlayer1$3) this$0).this$0, list);
                break;
        }
    }

    @Override
    public void onFail(String msg) {
        // Each id reports the failure on the screen its onResponse would fill. Id 17 returns to
        // the ad flow, and id 18 shows a fixed message instead of msg.
        switch ($r8$classId) {
            case 14:
                ((ActivityAllChinPL) ((zzc) this$0).zzb).showAlert(msg);
                break;
            case 16:
                ((ActivityAllChinPL$4) ((LiveData$1) this$0).this$0).this$0.showAlert(msg);
                break;
            case 17:
                ((ActivityPlay) this$0).mAppOpenAdManager.isBackground = false;
                // Same steps as onClose: clear the background flag, then continue playback flow.
                ActivityPlay._access$1400((ActivityPlay) this$0);
                break;
            case 18:
                ((ActivityPlay$7) this$0).this$0.showAlert("영상 로딩에 실패하였습니다.");
                break;
            case 21:
                ((ExtractorActivity) ((zzc) this$0).zzb).showAlert(msg);
                break;
            case 22:
                ((ExtractorActivity$3) ((LiveData$1) this$0).this$0).this$0.showAlert(msg);
                break;
            case 23:
                ((FragmentHome$4) ((MyApplication$1) ((MyApplication$1) ((MyApplication$1) this$0).this$0).this$0).this$0).this$0.showAlert(msg);
                break;
            case 24:
                ((FragmentHome$4) ((MyApplication$1) ((MyApplication$1) this$0).this$0).this$0).this$0.showAlert(msg);
                break;
            case 25:
                ((FragmentHome$4) ((MyApplication$1) this$0).this$0).this$0.showAlert(msg);
                break;
            case 26:
                ((FragmentHome$4) this$0).this$0.showAlert(msg);
                break;
            case 28:
                ((FragmentInPlayer1$2) ((LiveData$1) this$0).this$0).this$0.showAlert(msg);
                break;
            default:
                ((FragmentInPlayer1$3) this$0).this$0.showAlert(msg);
                break;
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Id 0 delivers a processing surface. Every other id runs one capture-processing pass for
        // a ProcessingImageReader.
        switch ($r8$classId) {
            case 0:
                onProcessingSurfaceSuccess(result);
                break;
            default: {
                ProcessingImageReader reader = (ProcessingImageReader) this$0;
                SettableImageProxyBundle bundle;
                ProcessingImageReader$OnProcessingErrorCallback errorCallback;
                Executor errorExecutor;
                synchronized (reader.mLock) {
                    // A closed reader drops the result without processing.
                    if (reader.mClosed) {
                        return;
                    }
                    // State is copied under the lock, and process runs outside it, so the lock is
                    // not held during capture processing.
                    reader.mProcessing = true;
                    bundle = reader.mSettableImageProxyBundle;
                    errorCallback = reader.mOnProcessingErrorCallback;
                    errorExecutor = reader.mErrorCallbackExecutor;
                }
                try {
                    reader.mCaptureProcessor.process(bundle);
                } catch (Exception e) {
                    synchronized (reader.mLock) {
                        // On failure the bundle is reset. The error goes to the callback on its
                        // own executor, and only when both are set.
                        reader.mSettableImageProxyBundle.reset();
                        if (errorCallback != null && errorExecutor != null) {
                            errorExecutor.execute(new Preview$$ExternalSyntheticLambda2(1, errorCallback, e));
                        }
                    }
                }
                synchronized (reader.mLock) {
                    // mProcessing is cleared before closeAndCompleteFutureIfNecessary, which runs
                    // after both success and failure.
                    reader.mProcessing = false;
                }
                reader.closeAndCompleteFutureIfNecessary();
                break;
            }
        }
    }

    private void onProcessingSurfaceSuccess(Object result) {
        Surface surface = (Surface) result;
        ProcessingSurface processingSurface = (ProcessingSurface) this$0;
        synchronized (processingSurface.mLock) {
            // The surface is handed over under the same lock that guards the processing surface's
            // fields.
            processingSurface.mCaptureProcessor.onOutputSurface(surface, 1);
        }
    }

    @Override
    public void onItemClick(int idx2, String actionUp) {
        switch ($r8$classId) {
            case 15:
                // idx2 indexes the current mVideoList, so the list must not change between the
                // click and this lookup.
                YTModel model15 = (YTModel) ((ActivityAllChinPL) this$0).mVideoList.get(idx2);

                ((ActivityAllChinPL) this$0).startBaseActivity(
                        new Intent((ActivityAllChinPL) this$0, ExtractorActivity.class)
                                .putExtra("type", 0)
                                .putExtra("params", model15.videoUrl)
                                .putExtra("title", model15.title)
                                .putExtra("index", idx2));
                break;
            case 19:
                YTModel model19 = (YTModel) ((ActivityReserved) this$0).mReservedList.get(idx2);

                switch (actionUp) {
                    case "시작": // 즉시 시작
                        // The chosen song is stored before the ad is requested, so it is already
                        // set when the flow after the ad runs.
                        GSController.INSTANCE.firstSingItem = model19;
                        ((ActivityReserved) this$0).showAdIfAvailable(true);
                        break;
                    case "삭제": // 곡 삭제
                        ((ActivityReserved) this$0).mReservedList.remove(idx2);
                        ((ActivityReserved) this$0).mAdapter.notifyDataSetChanged();
                        ((ActivityReserved) this$0).chkEmptyUI();
                        break;
                    case "순서변경": // 곡 순서 변경
                        // The first item has no slot above it, so moving it up is ignored.
                        if (idx2 == 0) break;
                        // Moves the item up by one. For [A,B,C] with idx2 = 2, inserting C at 1
                        // gives [A,C,B,C], and removing index 3 gives [A,C,B].
                        model19 = (YTModel) ((ActivityReserved) this$0).mReservedList.get(idx2);
                        ((ActivityReserved) this$0).mReservedList.add(idx2 - 1, model19);
                        ((ActivityReserved) this$0).mReservedList.remove(idx2 + 1);
                        ((ActivityReserved) this$0).mAdapter.notifyDataSetChanged();
                        break;
                }
                break;
            case 20:
                RecentSearchModel model20 = (RecentSearchModel) ((ActivitySearchFront) this$0).mSearchList.get(idx2);

                switch (actionUp) {
                    case "선택":
                        GSController.INSTANCE.query = model20.title;
                        ((ActivitySearchFront) this$0).startBaseActivity(
                                new Intent((ActivitySearchFront) this$0, ActivitySearch.class));
                        break;
                    case "삭제": // 리스트에서 항목 삭제
                        SQLiteHandler handler = SQLiteHandler.INSTANCE;
                        // Delete errors are ignored, and loadData$2 reloads the list either way.
                        try {
                            handler.openSQLite((ActivitySearchFront) this$0);
                            // Removes every row whose recent_query equals the title, so duplicates
                            // go together.
                            handler.getWritable().delete("RECENT_QUERY", "recent_query=?",
                                    new String[]{model20.title});
                        } catch (Exception e) {
                        }
                        ((ActivitySearchFront) this$0).loadData$2();
                        break;
                }
                break;
            default:
                YTModel model = (YTModel) ((FragmentInPlayer1) this$0).mVideoList.get(idx2);
                ((FragmentInPlayer1) this$0).ctx.onItemClick(actionUp, model);
                break;
        }
    }

    @Override
    public void onItemHoverExit(MenuBuilder menu, MenuItem item) {
        // Callback - menu exit
        ((CascadingMenuPopup) this$0).mSubMenuHoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void onItemHoverEnter(MenuBuilder menu, MenuItem item) {
        // Callback - menu select
        ((CascadingMenuPopup) this$0).mSubMenuHoverHandler.removeCallbacksAndMessages(null);

        // Find the position of the submenu we're hovering over.
        int menuIndex = -1;
        // Identity comparison: only the exact menu object counts as a match.
        for (int i = 0, count = ((CascadingMenuPopup) this$0).mShowingMenus.size(); i < count; i++) {
            if (menu == ((CascadingMenuPopup$CascadingMenuInfo) ((CascadingMenuPopup) this$0).mShowingMenus.get(i)).menu) {
                menuIndex = i;
                break;
            }
        }

        // A menu not among the shown ones gets no new runnable. Earlier pending ones were already
        // cleared above.
        if (menuIndex == -1) {
            return;
        }

        // The menu opened right after the hovered one, or null when it is the last.
        CascadingMenuPopup$CascadingMenuInfo nextInfo = (menuIndex + 1 < ((CascadingMenuPopup) this$0).mShowingMenus.size())
                ? (CascadingMenuPopup$CascadingMenuInfo) ((CascadingMenuPopup) this$0).mShowingMenus.get(menuIndex + 1) : null;

        final Runnable runnable = new zzj(this, nextInfo, item, menu, 1);
        // Runs 200 ms after hover. Posting with the menu as token lets onItemHoverExit cancel it
        // through removeCallbacksAndMessages(menu).
        final long uptimeMillis = SystemClock.uptimeMillis() + 200L;
        ((CascadingMenuPopup) this$0).mSubMenuHoverHandler.postAtTime(runnable, menu, uptimeMillis);
    }

    // Implementation of androidx.arch.core.util.Function
    @Override
    public Object apply_2(Object input) {
        Long id = (Long) input;
        // A null id maps to 0.
        return id != null ? id.longValue() : 0L;
    }

    public void sendResult(Object result) {
        // A null result matches neither instanceof check and is sent as null.
        if (result instanceof List) {
            // Result is a list of MediaItems
            ArrayList<MediaBrowser.MediaItem> mediaItems = null;
            List<Parcel> parcelList = (List<Parcel>) result;
            if (parcelList != null) {
                mediaItems = new ArrayList<>();
                for (Parcel parcel : parcelList) {
                    // Reading always starts from the beginning of the parcel. Each parcel is
                    // recycled right after reading and must not be used again.
                    parcel.setDataPosition(0);
                    mediaItems.add(MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel));
                    parcel.recycle();
                }
            }
            ((MediaBrowserService.Result) this$0).sendResult(mediaItems);
        } else if (result instanceof Parcel) {
            // Result is a MediaItem
            Parcel parcel = (Parcel) result;
            parcel.setDataPosition(0);
            MediaBrowser.MediaItem mediaItem = MediaBrowser.MediaItem.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            ((MediaBrowserService.Result) this$0).sendResult(mediaItem);
        } else {
            // Anything else is sent as null
            ((MediaBrowserService.Result) this$0).sendResult(null);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        switch ($r8$classId) {
            // Only id 0 logs failures; other ids ignore them.
            case 0:
                Logger.e("ProcessingSurfaceTextur", "Failed to extract Listenable<Surface>.", t);
                break;
        }
    }

    @Override
    public Config getConfig() {
        return OptionsBundle.EMPTY_BUNDLE;
    }

    @Override
    public Identifier getCompatibilityId() {
        return (Identifier) this$0;
    }

    @Override
    public void onItemClick(int idx, int i2, String action) {
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        switch ($r8$classId) {
            case 1: {
                // The top inset before any change. It is compared with newTop at the end to decide
                // whether to rebuild the insets.
                int insetTop = insets.getSystemWindowInsetTop();
                AppCompatDelegateImpl mCompat = (AppCompatDelegateImpl) this$0;

                // Update the status guard behind the action mode view
                int newTop = insets.getSystemWindowInsetTop();
                boolean showStatusGuard = false;
                if (mCompat.mActionModeView != null
                        && mCompat.mActionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams modeLp = (ViewGroup.MarginLayoutParams) mCompat.mActionModeView.getLayoutParams();
                    boolean lpChanged = false;
                    if (mCompat.mActionModeView.isShown()) {
                        if (mCompat.mTempRect1 == null) {
                            mCompat.mTempRect1 = new Rect();
                            mCompat.mTempRect2 = new Rect();
                        }
                        Rect insetsRect = mCompat.mTempRect1;
                        Rect localInsets = mCompat.mTempRect2;
                        insetsRect.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());

                        // When the reflective method is missing, the raw insets are used as
                        // margins. When the call fails, it is only logged.
                        Method computeFitSystemWindows = ViewUtils.sComputeFitSystemWindowsMethod;
                        if (computeFitSystemWindows != null) {
                            try {
                                computeFitSystemWindows.invoke(mCompat.mSubDecor, insetsRect, localInsets);
                            } catch (Exception e) {
                                Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                            }
                        }

                        // Margins come from insetsRect after computeFitSystemWindows may have
                        // changed it.
                        int newTopMargin = insetsRect.top;
                        int newLeftMargin = insetsRect.left;
                        int newRightMargin = insetsRect.right;

                        WindowInsetsCompat rootInsets = ViewCompat$Api23Impl.getRootWindowInsets(mCompat.mSubDecor);
                        int guardLeft = rootInsets == null ? 0 : rootInsets.getSystemWindowInsetLeft();
                        int guardRight = rootInsets == null ? 0 : rootInsets.getSystemWindowInsetRight();

                        if (modeLp.topMargin != newTopMargin || modeLp.leftMargin != newLeftMargin
                                || modeLp.rightMargin != newRightMargin) {
                            modeLp.topMargin = newTopMargin;
                            modeLp.leftMargin = newLeftMargin;
                            modeLp.rightMargin = newRightMargin;
                            lpChanged = true;
                        }

                        Context context = mCompat.mContext;
                        // The guard is created only when a top margin exists. It starts hidden and
                        // is as tall as the action mode view's top margin.
                        if (newTopMargin > 0 && mCompat.mStatusGuard == null) {
                            mCompat.mStatusGuard = new View(context);
                            mCompat.mStatusGuard.setVisibility(View.GONE);
                            FrameLayout.LayoutParams guardLp = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, modeLp.topMargin, Gravity.TOP | Gravity.LEFT);
                            guardLp.leftMargin = guardLeft;
                            guardLp.rightMargin = guardRight;
                            // Index -1 appends the guard as the last child of the sub-decor.
                            mCompat.mSubDecor.addView(mCompat.mStatusGuard, -1, guardLp);
                        } else if (mCompat.mStatusGuard != null) {
                            ViewGroup.MarginLayoutParams guardLp = (ViewGroup.MarginLayoutParams) mCompat.mStatusGuard.getLayoutParams();
                            // Layout params are reassigned only when height or side margins
                            // changed.
                            if (guardLp.height != modeLp.topMargin || guardLp.leftMargin != guardLeft
                                    || guardLp.rightMargin != guardRight) {
                                guardLp.height = modeLp.topMargin;
                                guardLp.leftMargin = guardLeft;
                                guardLp.rightMargin = guardRight;
                                mCompat.mStatusGuard.setLayoutParams(guardLp);
                            }
                        }

                        showStatusGuard = mCompat.mStatusGuard != null;
                        if (showStatusGuard && mCompat.mStatusGuard.getVisibility() != View.VISIBLE) {
                            View statusGuard = mCompat.mStatusGuard;
                            // Light status bars get the light guard colour
                            int colorRes = (ViewCompat$Api16Impl.getWindowSystemUiVisibility(statusGuard)
                                    & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0 ? 2131099654 : 2131099653;
                            statusGuard.setBackgroundColor(ContextCompat$Api23Impl.getColor(context, colorRes));
                        }

                        // When the guard is shown and the action mode does not overlay, the top
                        // inset is used up here, so the content gets 0 at the top.
                        if (!mCompat.mOverlayActionMode && showStatusGuard) {
                            newTop = 0;
                        }
                    } else if (modeLp.topMargin != 0) {
                        modeLp.topMargin = 0;
                        lpChanged = true;
                    }
                    // setLayoutParams runs only on a change, to avoid a needless layout request.
                    if (lpChanged) {
                        mCompat.mActionModeView.setLayoutParams(modeLp);
                    }
                }
                if (mCompat.mStatusGuard != null) {
                    mCompat.mStatusGuard.setVisibility(showStatusGuard ? View.VISIBLE : View.GONE);
                }

                // The insets are rebuilt only when the top changed. For example, a top of 63 with
                // a non-overlay guard passes 0 down and keeps left, right and bottom.
                if (insetTop != newTop) {
                    final int left = insets.getSystemWindowInsetLeft();
                    final int right = insets.getSystemWindowInsetRight();
                    final int bottom = insets.getSystemWindowInsetBottom();
                    insets = new WindowInsetsCompat.Builder(insets)
                            .setSystemWindowInsets(Insets.of(left, newTop, right, bottom))
                            .build();
                }
                return ViewCompat.onApplyWindowInsets(v, insets);
            }
            default: {
                CoordinatorLayout layout = (CoordinatorLayout) this$0;

                // Insets equal to the last ones skip all work, including requestLayout.
                if (!ObjectsCompat$Api19Impl.equals(layout.mLastInsets, insets)) {
                    layout.mLastInsets = insets;
                    // The status bar background is drawn only for a positive top inset. With
                    // neither that nor a background, the layout skips drawing itself.
                    layout.mDrawStatusBarBackground = insets != null && insets.getSystemWindowInsetTop() > 0;
                    layout.setWillNotDraw(!layout.mDrawStatusBarBackground && layout.getBackground() == null);

                    // Now dispatch to the Behaviors
                    if (!insets.mImpl.isConsumed()) {
                        // Only children that fit system windows and have a Behavior receive the
                        // insets. The first Behavior that consumes them stops dispatch to later
                        // children.
                        for (int i = 0, z = layout.getChildCount(); i < z; i++) {
                            final View child = layout.getChildAt(i);
                            if (ViewCompat$Api16Impl.getFitsSystemWindows(child)) {
                                final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
                                if (lp.mBehavior != null) {
                                    // If we have a Behavior, dispatch the insets to it
                                    insets = lp.mBehavior.onApplyWindowInsets(layout, child, insets);
                                    if (insets.mImpl.isConsumed()) {
                                        // If the Behavior has consumed the insets, break
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // We may have changed size or padding, so request a layout pass
                    layout.requestLayout();
                }
                return insets;
            }
        }
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onClose() {
        // Callback - 전면 광고 닫힘
        ((ActivityPlay) this$0).mAppOpenAdManager.isBackground = false;
        // After an interstitial closes, the background flag is cleared before the screen
        // continues.
        ActivityPlay._access$1400((ActivityPlay) this$0);
    }

    @Override
    public void onClick() {
        // Callback - 전면 광고 클릭
        ((ActivityPlay) this$0).mAppOpenAdManager.isBackground = false;
    }

    @Override
    public void onAnimationUpdate(View v) {
        ((View) ((WindowDecorActionBar) this$0).mContainerView.getParent()).invalidate();
    }
}
