/*
 * Shows a paged list of videos from one source chosen by the launching intent (a playlist, a
 * keyword query or a channel) and lets the user start, reserve or save an item. onCreate builds
 * the list and an add sheet, picks an ExtractorWrapper mode from the "type" extra and queues the
 * first fetch on mNetworkIO. Fetched pages come back through addVideoList, which filters and
 * appends them and then refreshes the adapter on the UI thread. NextPageScrollListener queues
 * further fetches when the list reaches its bottom, and favorItem carries the item picked for the
 * sheet between the sheet's buttons.
 */
package com.galvevik.socialdance.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.CommonListener;
import com.galvevik.socialdance.CommonUtility;
import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.BaseRecylclerAdapter;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.base.BaseActivity;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.db.SQLiteHandler;
import com.galvevik.socialdance.extractor.ExtractorWrapper;
import com.galvevik.socialdance.model.YTModel;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;

public class ExtractorActivity extends BaseActivity implements View.OnClickListener {
    public BaseRecylclerAdapter mAdapter = null;
    public final ArrayList mVideoList = new ArrayList<YTModel>();
    public ExtractorWrapper mWrapper = null;
    public String title = "";
    public int type = 0;    // 0 : playlist, 1 : keyword, 2 : channel
    /**
     * Only the parity of this intent value is used. An even index, such as 0 or 2 from
     * FragmentHome, inserts native ads into the list and passes true to showAdIfAvailable, while 1
     * does neither.
     */
    public int index = 0;
    /**
     * The item the add sheet acts on; showAddItemSheet sets it and hiding the sheet clears it.
     */
    public YTModel favorItem = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state, the app is restarted instead of
        // rebuilding this screen, and nothing below runs.
        if (savedInstanceState != null) {
            restartApp();
            return;
        }
        setContentView(R.layout.activity_extractor);

        title = getIntent().getStringExtra("title");

        findViewById(R.id.ivBack).setOnClickListener(this);
        ((TextView)findViewById(R.id.tvTitle)).setText(title);

        RecyclerView rvSong = findViewById(R.id.rvSong);
        rvSong.setLayoutManager(new LinearLayoutManager(this));
        // Clicks arrive with an action label: "시작" stores the item in GSController.firstSingItem,
        // "예약" appends it to the shared reserved list and "추가" opens the add sheet.
        mAdapter = new BaseRecylclerAdapter(this, BaseRecylclerAdapter.TYPE.BASE_VIDEO, mVideoList, new ListOnItemClickListener() {
            @Override
            public void onItemClick(int position, String type) {
                YTModel select = (YTModel)mVideoList.get(position);
                switch (type) {
                    case "시작":
                        GSController.INSTANCE.firstSingItem = select;
                        showAdIfAvailable(index % 2 == 0, false);
                        break;
                    case "예약":
                        GSController.INSTANCE.mReservedList.add(select);
                        showAlert(getString(R.string.text_alert15));
                        break;
                    case "추가":
                        showAddItemSheet(select);
                        break;
                }
            }

            @Override
            public void onItemClick(int pos, int row, String type) {

            }
        });
        rvSong.addOnScrollListener(new NextPageScrollListener(this));

        rvSong.setAdapter(mAdapter);

        findViewById(R.id.llAddPl).setOnClickListener(v -> {
            // The chosen item goes to the next screen through GSController, not through the
            // intent.
            GSController.INSTANCE.addPlFile = favorItem;
            startBaseActivity(new Intent(this, ActivityMyPL.class));
            // The sheet is hidden only after favorItem has been read, because the llHide handler
            // sets it to null.
            findViewById(R.id.llHide).performClick();
        });
        findViewById(R.id.llAddSong).setOnClickListener(v -> {
            boolean result = SQLiteHandler.INSTANCE.addBookMark(this, favorItem);
            showAlert(result ? "즐겨찾기에 추가되었습니다." : "이미 추가된 노래입니다.");
            findViewById(R.id.llHide).performClick();
        });
        findViewById(R.id.llHide).setOnClickListener(v -> {
            favorItem = null;
            findViewById(R.id.rvSongHide).setVisibility(View.GONE);
        });

        type = getIntent().getIntExtra("type", 0);
        index = getIntent().getIntExtra("index", 0);
        String params = getIntent().getStringExtra("params");
        // Types 0, 1 and 2 select playlist id, video query and channel id modes. The same value
        // later chooses the title filter in addVideoList.
        if (type == 0) {
            mWrapper = new ExtractorWrapper(ExtractorWrapper.TYPE.PLAYLIST_ID);
        } else if (type == 1) {
            mWrapper = new ExtractorWrapper(ExtractorWrapper.TYPE.QUERY_VIDEO);
        } else if (type == 2) {
            mWrapper = new ExtractorWrapper(ExtractorWrapper.TYPE.CHANNEL_ID);
        }

        showProgress();
        // The first page is fetched with the params extra, which is a playlist URL when
        // FragmentHome opens this screen. The progress shown here is what the scroll listener
        // checks so it does not start a second fetch.
        mNetworkIO.execute(new CommonListener(29, this, params));
    }

    /**
     * Converts each item to a YTModel, skips any the type filter rejects and appends the rest, so
     * pages accumulate in mVideoList. The adapter refresh and the progress dismissal are posted
     * with runOnUiThread because this can run off the UI thread.
     */
    public void addVideoList(List<InfoItem> items) {
        int count = 0;
        for (InfoItem item : items) {
            YTModel model = new YTModel();
            model.thumbUrl = CommonUtility.thumbUrl(item);
            model.videoUrl = item.getUrl();
            model.title = item.getName();
            // keyword search keeps only verified titles with "OST", channel keeps only verified titles
            if (type == 1 ? !CommonUtility.isVerified(model.title) || !model.title.contains("OST")
                    : type == 2 && !CommonUtility.isVerified(model.title)) {
                continue;
            }
            count++;
            mVideoList.add(model);
        }
        // nothing usable on this page: stop paging
        if (count == 0) {
            // For example, a keyword page of 20 items with none containing "OST" gives count 0,
            // and nextPage is cleared, which ends paging even if the source has more.
            mWrapper.nextPage = null;
        }
        if (index % 2 == 0) {
            // Native ads are inserted into the whole accumulated list after every page, but only
            // when index is even.
            GSController.INSTANCE.addNativeAd(this, mVideoList);
        }
        runOnUiThread(() -> { mAdapter.notifyDataSetChanged(); dismissProgress(); });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    @Override
    public void onUpdateUI(int status, int from, String params1, String params2) {
    }

    @Override
    public void showAddItemSheet(YTModel select) {
        favorItem = select;
        findViewById(R.id.rvSongHide).setVisibility(View.VISIBLE);
    }

    // 목록 하단에 닿으면 다음 페이지 조회 (CommonListener 30 -> 22)
    public static final class NextPageScrollListener extends RecyclerView.OnScrollListener {
        public final ExtractorActivity activity;

        public NextPageScrollListener(ExtractorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Scrolling is possible upward but not downward only at the bottom of a list that has
            // been moved. A list short enough to fit on screen cannot scroll up, so it never asks
            // for a next page.
            if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                // Not again while the fetch before is under way, its progress showing.
                if (activity.mWrapper.hasNextPage() && !activity.isProgressShowing()) {
                    activity.showProgress();
                    activity.mNetworkIO.execute(new CommonListener(30, this));
                }
            }
        }
    }
}
