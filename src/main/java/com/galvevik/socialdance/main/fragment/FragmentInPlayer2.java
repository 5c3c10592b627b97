/*
 * Shows a second fixed YouTube playlist page by page, in the same way as the first list screen,
 * but it keeps only videos whose title passes CommonUtility.isVerified. loadData runs its first
 * fetch once on mNetworkIO through an inline Runnable, which creates mWrapper lazily. An inline
 * scroll listener asks for the next page at the bottom of the list while no progress is showing.
 * addVideoItems filters a page into mVideoList, which the adapter shares, adds the native ad and
 * posts a UI-thread task.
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

public class FragmentInPlayer2 extends BaseFragment {

    public static final int initState = 0;

    public BaseRecylclerAdapter mAdapter = null;
    public final ArrayList mVideoList = new ArrayList<>();
    public ExtractorWrapper mWrapper = null;

    //검증된 제목의 영상만 목록에 추가하고 광고를 넣은 뒤 화면 갱신
    public static void addVideoItems(FragmentInPlayer2 player, List<InfoItem> list) {
        ArrayList mVideoList = player.mVideoList;
        for (InfoItem item : list) {
            YTModel model = new YTModel();
            // Only the first thumbnail is read; an item without one gets none.
            model.thumbUrl = CommonUtility.thumbUrl(item);
            model.videoUrl = item.getUrl();
            model.title = item.getName();
            // The model is built before the check, and rejected titles are simply dropped. A page
            // can therefore add fewer rows than it returned, or none at all, and the ad and UI
            // steps below still run.
            if (!CommonUtility.isVerified(model.title))
                continue;
            mVideoList.add(model);
        }
        GSController.INSTANCE.addNativeAd(player.ctx, mVideoList);
        // CommonListener calls this on the UI thread, so the list and its adapter change together.
        player.ctx.runOnUiThread(new CommonListener(28, player));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the first screen's layout, which is why the same recyclerView id is found in
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_inplayer1, null);
    }

    @Override
    public String getTitle(int index) {
        return "최신곡";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // The adapter shares mVideoList by reference, so appended rows need no new adapter.
        mAdapter = new BaseRecylclerAdapter(ctx, BaseRecylclerAdapter.TYPE.BASE_VIDEO, mVideoList, new CommonListener(1, this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Passes only when the list can move up but not down, that is, when it sits at the
                // bottom. A list that fits on screen never passes.
                if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {   //스크롤 하단에 닿았다.
                    // Not again while the fetch before is under way, its progress showing.
                    if (mWrapper.hasNextPage() && !ctx.isProgressShowing()) {
                        showProgress();
                        mNetworkIO.execute(new CommonListener(27, FragmentInPlayer2.this));
                    }
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onUpdateUI(int what, int value1, String value2, String value3) {

    }

    @Override
    public void loadData(int qid, int code, Object value) {
        // One-shot guard: once it is cleared, showing the page again does not refetch or append
        // duplicates.
        if (isRefresh) {
            showProgress();

            //최초 1번만
            isRefresh = false;

            mNetworkIO.execute(new Runnable() {
                @Override
                public void run() {
                    // Created lazily off the UI thread and kept, so next-page requests continue
                    // the same playlist.
                    if (mWrapper == null)
                        mWrapper = new ExtractorWrapper(ExtractorWrapper.TYPE.PLAYLIST_ID);

                    mWrapper.fetchPage("https://www.youtube.com/watch?v=6YxQGxq7Xfo&list=PL5rkMpxC5Ex_FQDhvcmVJiaiL6r7UhAm9",
                            new CommonListener(3, FragmentInPlayer2.this));
                }
            });
        }
    }

}
