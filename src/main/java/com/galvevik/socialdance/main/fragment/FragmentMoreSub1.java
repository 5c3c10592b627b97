/*
 * Shows one of six fixed YouTube playlists, chosen by the tab position given to loadData, as a
 * paged video list. loadData runs once per refresh: it records the position, picks the playlist
 * URL, and on mNetworkIO creates the ExtractorWrapper on first use and fetches the first page.
 * Scrolling to the bottom asks the same wrapper for the next page through the same listener, so
 * every page ends in addVideoItems, which appends to mVideoList and refreshes the adapter. Item
 * taps hand the chosen video to the activity or to GSController, and even tab positions also get
 * native ads mixed into the list.
 */
package com.galvevik.socialdance.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.CommonUtility;
import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.BaseRecylclerAdapter;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.base.BaseFragment;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.extractor.ExtractorListener;
import com.galvevik.socialdance.extractor.ExtractorWrapper;
import com.galvevik.socialdance.model.YTModel;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;

public class FragmentMoreSub1 extends BaseFragment {
    /**
     * Built in onViewCreated around mVideoList; addVideoItems notifies it after each page is
     * appended.
     */
    public BaseRecylclerAdapter mAdapter = null;
    /**
     * Tab position saved by loadData. Position 1 turns on title filtering, and even values turn on
     * ad insertion and the first flag of showAdIfAvailable: for example 2 % 2 == 0 gives true, 3
     * gives false.
     */
    public int mainPos = 0;
    /**
     * The adapter holds this same list, so appends show once it is notified. Nothing here clears
     * it, so each page adds to the rows already shown.
     */
    public final ArrayList<YTModel> mVideoList = new ArrayList<>();
    /**
     * Items only arrive through this wrapper, so by the time the list is long enough to scroll,
     * loadData has already set it for the scroll listener to read.
     */
    public ExtractorWrapper mWrapper = null;
    // Every page goes to addVideoItems; a failure shows its message.
    public final ExtractorListener mPageListener = new ExtractorListener() {
        @Override
        public void onResponse(List<InfoItem> itemList) {
            ctx.runOnUiThread(() -> addVideoItems(itemList));
        }

        @Override
        public void onFail(String errorMsg) {
            // Runs on whatever thread reports the failure, and this branch does not call
            // dismissProgress.
            showAlert(errorMsg);
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params of the XML root are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_more_sub_1, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView mView = view.findViewById(R.id.listView);
        mView.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.VERTICAL, false));
        mAdapter = new BaseRecylclerAdapter(ctx, BaseRecylclerAdapter.TYPE.BASE_VIDEO, mVideoList, new ListOnItemClickListener() {
            @Override
            public void onItemClick(int position, String cmd) {
                // The position indexes mVideoList directly, so it must match the adapter's rows; a
                // command not listed below is ignored.
                YTModel model = mVideoList.get(position);
                switch (cmd) {
                    case "추가":
                        ctx.showAddItemSheet(model);
                        break;
                    case "시작":
                        // The chosen video is stored first, so it is already set when the activity
                        // acts after the ad step; the first flag is true only on even tabs.
                        GSController.INSTANCE.firstSingItem = model;
                        ctx.showAdIfAvailable(mainPos % 2 == 0, false);
                        break;
                    case "예약":
                        // Appended without a check, so reserving the same video twice queues it
                        // twice.
                        GSController.INSTANCE.mReservedList.add(mVideoList.get(position));
                        showAlert(getString(R.string.fragment_more_sub1_toast_reserved_msg));
                        break;
                }
            }

            // The three-argument callback is ignored by this list.
            @Override
            public void onItemClick(int position, int lastPos, String cmd) {

            }
        });
        mView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pages only when the list can scroll up but not down, so a list too short to
                // scroll never requests a next page, and not while a fetch's progress shows.
                if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1) && mWrapper.hasNextPage() && !ctx.isProgressShowing()) {
                    showProgress();
                    // The fetch runs on mNetworkIO. addVideoItems appends the results on the UI
                    // thread.
                    mNetworkIO.execute(() -> mWrapper.fetchNextPage(mPageListener));
                }
            }
        });
        mView.setAdapter(mAdapter);
    }

    @Override
    public void onUpdateUI(int viewPagerPos, int recyclerViewPos, String tag, String query) {

    }

    @Override
    public void loadData(int pos, int page, Object tag) {
        // A call while isRefresh is false does nothing. Clearing it before the fetch starts keeps
        // a second call from starting a parallel load.
        if (!isRefresh) return;
        showProgress();
        isRefresh = false;
        // Set before the fetch is queued so addVideoItems filters and inserts ads by this tab.
        mainPos = pos;
        mNetworkIO.execute(new Runnable() {
            @Override
            public void run() {
                String url = "";
                switch (pos) {
                    case 0:
                        url = "https://www.youtube.com/watch?v=Gcj76T_rS4M&list=PL5rkMpxC5Ex-Pcr8KxI-CsPDbDMttQ8ZW"; // 인기
                        break;
                    case 1:
                        url = "https://www.youtube.com/watch?v=6YxQGxq7Xfo&list=PL5rkMpxC5Ex_FQDhvcmVJiaiL6r7UhAm9"; // 최신
                        break;
                    case 2:
                        url = "https://www.youtube.com/watch?v=7UyxliK9Fi8&list=PLcGh1-iiT2oaQJxNbavsPa8HGmIF9I30x"; // 트로트
                        break;
                    case 3:
                        url = "https://www.youtube.com/watch?v=9sVKwwSvvLw&list=PL8D4Iby0Bmm9y57_K3vBvkZiaGjIXD_x5"; // POP
                        break;
                    case 4:
                        url = "https://www.youtube.com/watch?v=NRrboXLQP9Y&list=PL5rkMpxC5Ex_c4F0YHBFpgLr1Lw_VXU0R"; // 동요
                        break;
                    case 5:
                        url = "https://www.youtube.com/watch?v=T_CrsQ9KixI&list=PL5rkMpxC5Ex93YogP2Yj9oNBGjxpaSRuw"; // 힙합
                        break;
                }
                // Created only once; later calls reuse the same wrapper with a new playlist URL,
                // and the scroll listener pages whichever playlist was fetched last.
                if(mWrapper == null) mWrapper = new ExtractorWrapper(ExtractorWrapper.TYPE.PLAYLIST_ID);
                    mWrapper.fetchPage(url, mPageListener);
            }
        });
    }

    /**
     * Runs on the UI thread: mPageListener hands each page over from the fetch thread, so the list
     * and its adapter change together.
     */
    private void addVideoItems(List<? extends InfoItem> itemList) {
        for (InfoItem item : itemList) {
            YTModel model = new YTModel();
            // Only the first thumbnail is read; an item without one gets none.
            model.thumbUrl = CommonUtility.thumbUrl(item);
            model.videoUrl = item.getUrl();
            model.title = item.getName();
            // the "latest" tab only keeps verified titles
            if (mainPos == 1 && !CommonUtility.isVerified(model.title)) continue;
            mVideoList.add(model);
        }
        // Ads are inserted after this page's videos are appended, only on tabs 0, 2 and 4 of the
        // six.
        if (mainPos % 2 == 0) GSController.INSTANCE.addNativeAd(ctx, mVideoList);
        // Already on the UI thread here, so this posts the refresh and dismissProgress to run
        // after the current message.
        ctx.runOnUiThread(() -> { mAdapter.notifyDataSetChanged(); dismissProgress(); });
    }

    @Override
    public String getTitle(int pos) {
        // Any position outside 0–5 gets this placeholder.
        String tag = "NONAME";
        switch(pos) {
            case 0: tag = "인기"; break;
            case 1: tag = "최신"; break;
            case 2: tag = "트로트"; break;
            case 3: tag = "POP"; break;
            case 4: tag = "동요"; break;
            case 5: tag = "힙합"; break;
        }
        return tag;
    }

}
