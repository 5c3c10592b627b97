/*
 * Shows a list of videos from one fixed YouTube playlist and loads more pages as the user scrolls.
 * On its first call, loadData shows progress and hands LoadTask to mNetworkIO. That task creates
 * the ExtractorWrapper and asks it for the first page. addVideoItems turns a page of InfoItems
 * into YTModel rows in mVideoList, the same list the adapter draws. NextPageScrollListener asks
 * for further pages through the same wrapper, and the progress indicator stops a second request
 * while one is running.
 */
package com.galvevik.socialdance.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.CommonListener;
import com.galvevik.socialdance.CommonUtility;
import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.BaseRecylclerAdapter;
import com.galvevik.socialdance.base.BaseFragment;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.extractor.ExtractorWrapper;
import com.galvevik.socialdance.model.YTModel;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;

public class FragmentInPlayer1 extends BaseFragment {

    public static final int initState = 0;

    public BaseRecylclerAdapter mAdapter = null;
    /**
     * The adapter holds this same instance, so rows are only ever appended to it and never
     * replaced by a new list; it holds YTModel rows plus whatever addNativeAd puts in.
     */
    public final ArrayList mVideoList = new ArrayList<>();
    /**
     * Stays null until LoadTask first runs. It is then kept, so later page requests continue the
     * same playlist instead of starting it again.
     */
    public ExtractorWrapper mWrapper = null;

    //받아온 영상을 목록에 추가하고 광고를 넣은 뒤 화면 갱신
    public static void addVideoItems(FragmentInPlayer1 player, List<InfoItem> list) {
        // Each InfoItem becomes exactly one YTModel, appended in the order the page gives them,
        // after the rows of earlier pages.
        ArrayList mVideoList = player.mVideoList;
        for (InfoItem item : list) {
            YTModel model = new YTModel();
            // Only the first thumbnail is read; an item without one gets none.
            model.thumbUrl = CommonUtility.thumbUrl(item);
            model.videoUrl = item.getUrl();
            model.title = item.getName();
            mVideoList.add(model);
        }
        // Runs on the whole list, earlier pages included, and only after this page's rows are in.
        // An empty page still reaches this call and the UI post below.
        GSController.INSTANCE.addNativeAd(player.ctx, mVideoList);
        // CommonListener calls this on the UI thread, so the list and its adapter change together.
        player.ctx.runOnUiThread(new CommonListener(26, player));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inplayer1, null);
    }

    @Override
    public String getTitle(int index) {
        // The index is ignored; every tab position gets the same title.
        return "인기곡";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // Built around mVideoList itself, so rows that addVideoItems appends become visible once
        // the adapter is told the data changed.
        mAdapter = new BaseRecylclerAdapter(ctx, BaseRecylclerAdapter.TYPE.BASE_VIDEO, mVideoList, new CommonListener(27, this));
        recyclerView.addOnScrollListener(new NextPageScrollListener(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onUpdateUI(int what, int value1, String value2, String value3) {

    }

    @Override
    public void loadData(int qid, int code, Object value) {
        // isRefresh is a one-shot guard: after the first call clears it, later calls do nothing,
        // so coming back to this page neither fetches again nor duplicates rows.
        if (isRefresh) {
            showProgress();

            //최초 1번만
            isRefresh = false;

            // Progress is shown before the task is queued, so the scroll listener's progress check
            // already sees this fetch as under way.
            mNetworkIO.execute(new LoadTask(this));
        }
    }

    // 목록 하단에 닿으면 다음 페이지 조회 (CommonListener 25 -> 28)
    public static final class NextPageScrollListener extends RecyclerView.OnScrollListener {
        public final FragmentInPlayer1 fragment;

        public NextPageScrollListener(FragmentInPlayer1 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // True only when the list can still move up but not down. A list too short to scroll
            // fails the first test, so it never asks for a next page this way. The check runs on
            // scroll-state changes, not on every scrolled pixel.
            if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {   //스크롤 하단에 닿았다.
                // Not again while the fetch before is under way, its progress showing.
                if (fragment.mWrapper.hasNextPage() && !fragment.ctx.isProgressShowing()) {
                    fragment.showProgress();
                    // This reads fragment.mWrapper, which only LoadTask assigns, so the first page
                    // must have been requested before this point.
                    fragment.mNetworkIO.execute(new CommonListener(25, this));
                }
            }
        }
    }

    // 인기곡 첫 페이지 조회 (CommonListener 29)
    public static final class LoadTask implements Runnable {
        public final FragmentInPlayer1 fragment;

        public LoadTask(FragmentInPlayer1 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Created lazily on the network thread, as a PLAYLIST_ID wrapper, and reused for every
            // later page.
            if (fragment.mWrapper == null)
                fragment.mWrapper = new ExtractorWrapper(ExtractorWrapper.TYPE.PLAYLIST_ID);
            //Popular

            fragment.mWrapper.fetchPage("https://www.youtube.com/watch?v=Gcj76T_rS4M&list=PL5rkMpxC5Ex-Pcr8KxI-CsPDbDMttQ8ZW",
                    new CommonListener(29, this));
        }
    }
}
