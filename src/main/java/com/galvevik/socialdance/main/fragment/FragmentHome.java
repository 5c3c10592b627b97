/*
 * Builds the home screen with three horizontal lists and section links that open ExtractorActivity
 * in playlist mode. The first list shows either the "인기" or the "신곡" data by swapping the shared
 * mAdapter1's dataset according to selTab. The two lower lists hold single YTModel items, and
 * every click hands the chosen item to GSController. loadData queues one LoadTask per refresh, and
 * that task creates the fragment's ExtractorWrapper and fetches the first playlist.
 */
package com.galvevik.socialdance.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.CommonListener;
import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.BaseRecylclerAdapter;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.base.BaseFragment;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.extractor.ExtractorWrapper;
import com.galvevik.socialdance.main.ActivitySearchFront;
import com.galvevik.socialdance.main.ExtractorActivity;
import com.galvevik.socialdance.model.YTModel;
import com.galvevik.socialdance.model.YTModel4;

import java.util.ArrayList;

public class FragmentHome extends BaseFragment implements View.OnClickListener {
    /**
     * LoadTask creates this on every load, replacing any earlier one.
     */
    public ExtractorWrapper wrapper = null;
    public BaseRecylclerAdapter mAdapter1 = null;
    public RecyclerView mRecycler1 = null;
    /**
     * mHomeData1 backs the "인기" tab and mHomeData2 the "신곡" tab. Both are shown through mAdapter1
     * and mRecycler1, and selTab records which list is attached.
     */
    public final ArrayList<YTModel4> mHomeData1 = new ArrayList<>();
    public final ArrayList<YTModel4> mHomeData2 = new ArrayList<>();
    public TextView tvLike, tvNew;
    public int selTab = 0; // 0 : 인기, 1: 신곡

    public BaseRecylclerAdapter mAdapter3 = null;
    /**
     * mHomeData3 and mHomeData4 feed the second and third horizontal lists.
     */
    public final ArrayList<YTModel> mHomeData3 = new ArrayList<>();
    public BaseRecylclerAdapter mAdapter4 = null;
    public final ArrayList<YTModel> mHomeData4 = new ArrayList<>();

    public FragmentHome() { }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ivSearch).setOnClickListener(this);
        view.findViewById(R.id.llItem1).setOnClickListener(this);
        view.findViewById(R.id.llItem2).setOnClickListener(this);
        view.findViewById(R.id.llItem3).setOnClickListener(this);
        tvLike = view.findViewById(R.id.tvLike);
        tvNew = view.findViewById(R.id.tvNew);
        tvLike.setOnClickListener(this);
        tvNew.setOnClickListener(this);

        mRecycler1 = view.findViewById(R.id.rvRecyclerView1);
        LinearLayoutManager manager = new LinearLayoutManager(ctx);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler1.setLayoutManager(manager);
        // Each YTModel4 entry holds four videos, so a click reports the entry's position plus a
        // slot index named row.
        mAdapter1 = new BaseRecylclerAdapter(ctx, BaseRecylclerAdapter.TYPE.HOME_TYPE1, mHomeData1, new ListOnItemClickListener() {
            @Override
            public void onItemClick(int position, int row, String category) {
                // The list is chosen by selTab rather than read from the adapter, because
                // mAdapter1 is moved between both lists when the tab changes.
                ArrayList<YTModel4> list = selTab == 0 ? mHomeData1 : mHomeData2;
                YTModel4 item = list.get(position);
                YTModel result = null;
                // Slots 0 to 3 map to the numbered fields 1 to 4. For example, row 2 builds a
                // YTModel from thumbUrl3, videoUrl3 and title3.
                switch (row) {
                    case 0: result = new YTModel(item.thumbUrl1, item.videoUrl1, item.title1); break;
                    case 1: result = new YTModel(item.thumbUrl2, item.videoUrl2, item.title2); break;
                    case 2: result = new YTModel(item.thumbUrl3, item.videoUrl3, item.title3); break;
                    case 3: result = new YTModel(item.thumbUrl4, item.videoUrl4, item.title4); break;
                }
                switch (category) {
                    case "시작":
                        GSController.INSTANCE.firstSingItem = result;
                        ctx.showAdIfAvailable();
                        break;
                    case "예약":
                        GSController.INSTANCE.mReservedList.add(result);
                        showAlert(getString(R.string.text_alert15));
                        break;
                    case "추가":
                        ctx.showAddItemSheet(result);
                        break;
                }
            }

            @Override
            public void onItemClick(int position, String category) {

            }
        });
        mRecycler1.setAdapter(mAdapter1);

        RecyclerView recyclerView2 = view.findViewById(R.id.rvRecyclerView2);
        LinearLayoutManager manager2 = new LinearLayoutManager(ctx);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView2.setLayoutManager(manager2);
        mAdapter3 = new BaseRecylclerAdapter(ctx, BaseRecylclerAdapter.TYPE.HOME_TYPE2, mHomeData3, new ListOnItemClickListener() {
            @Override
            public void onItemClick(int position, String category) {
                // In both lower lists, any click stores the item as firstSingItem and calls
                // showAdIfAvailable, whatever category the adapter reports.
                YTModel result = mHomeData3.get(position);
                GSController.INSTANCE.firstSingItem = result;
                ctx.showAdIfAvailable();
            }

            @Override
            public void onItemClick(int position, int row, String category) { }
        });
        recyclerView2.setAdapter(mAdapter3);

        RecyclerView recyclerView3 = view.findViewById(R.id.rvRecyclerView3);
        LinearLayoutManager manager3 = new LinearLayoutManager(ctx);
        manager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView3.setLayoutManager(manager3);
        mAdapter4 = new BaseRecylclerAdapter(ctx, BaseRecylclerAdapter.TYPE.HOME_TYPE2, mHomeData4, new ListOnItemClickListener() {
            @Override
            public void onItemClick(int position, String category) {
                YTModel result = mHomeData4.get(position);
                GSController.INSTANCE.firstSingItem = result;
                ctx.showAdIfAvailable();
            }

            @Override
            public void onItemClick(int position, int row, String category) { }
        });
        recyclerView3.setAdapter(mAdapter4);
    }

    public void moreVideo(int index, String title, String params) {
        // Sends type 0, so ExtractorActivity uses playlist mode with params as the playlist URL.
        // There only the parity of index matters, and even values turn on ads.
        ctx.startBaseActivity(new Intent(ctx, ExtractorActivity.class)
                .putExtra("type", 0).putExtra("params", params).putExtra("title", title).putExtra("index", index));
    }

    @Override
    public void onUpdateUI(int status, int from, String params1, String params2) {
    }

    @Override
    public void loadData(int status, int from, Object param) {
        // isRefresh is cleared before the task is queued, so repeated loadData calls queue at most
        // one LoadTask until the flag is set again.
        if (isRefresh) {
            showProgress();
            isRefresh = false;
            mNetworkIO.execute(new LoadTask(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSearch:
                ctx.startBaseActivity(new Intent(ctx, ActivitySearchFront.class));
                break;
            case R.id.tvLike:
                // Tapping the tab that is already active does nothing. On a change, the shared
                // adapter gets the other dataset and is set on the RecyclerView again, which
                // rebinds every view. The active label turns #FF4A4A and the other #D3D3D3.
                if (selTab != 0) {
                    selTab = 0;
                    mAdapter1.mDataSet = mHomeData1;
                    mRecycler1.setAdapter(mAdapter1);
                    tvLike.setTextColor(Color.parseColor("#FF4A4A"));
                    tvNew.setTextColor(Color.parseColor("#D3D3D3"));
                }
                break;
            case R.id.tvNew:
                if (selTab != 1) {
                    selTab = 1;
                    mAdapter1.mDataSet = mHomeData2;
                    mRecycler1.setAdapter(mAdapter1);
                    tvLike.setTextColor(Color.parseColor("#D3D3D3"));
                    tvNew.setTextColor(Color.parseColor("#FF4A4A"));
                }
                break;
            case R.id.llItem1:
                // The section link follows the tab. "인기" opens index 0 and "신곡" index 1, so of the
                // two only the first shows ads in ExtractorActivity.
                if (selTab == 0) moreVideo(0, "인기곡", "https://www.youtube.com/watch?v=Gcj76T_rS4M&list=PL5rkMpxC5Ex-Pcr8KxI-CsPDbDMttQ8ZW");
                else moreVideo(1, "최신곡", "https://www.youtube.com/watch?v=6YxQGxq7Xfo&list=PL5rkMpxC5Ex_FQDhvcmVJiaiL6r7UhAm9");
                break;
            case R.id.llItem2:
                moreVideo(1, "추천 트로트", "https://www.youtube.com/watch?v=ZxDZ33G1LyY&list=PL5rkMpxC5Ex-7zs7EBR5eKkAW0JzaB92D");
                break;
            case R.id.llItem3:
                // Index 2 is even, so this list gets the same ad behaviour as the "인기" list.
                moreVideo(2, "메들리", "https://www.youtube.com/watch?v=-QsYAb_GMSc&list=PL5rkMpxC5Ex8_-ZJRE2Eb_ZJPG1eFjqNh");
                break;
        }
    }

    // 홈 목록 조회: 인기곡부터 CommonListener 26-25-24-23 순서로 네 구역을 채운다
    public static final class LoadTask implements Runnable {
        public final FragmentHome fragment;

        public LoadTask(FragmentHome fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Stores a fresh playlist-mode wrapper on the fragment, then fetches the same playlist
            // URL that llItem1 opens for the "인기" tab. The result goes to a CommonListener built
            // around this task, which runs on mNetworkIO.
            fragment.wrapper = new ExtractorWrapper(ExtractorWrapper.TYPE.PLAYLIST_ID);
            fragment.wrapper.fetchPage("https://www.youtube.com/watch?v=Gcj76T_rS4M&list=PL5rkMpxC5Ex-Pcr8KxI-CsPDbDMttQ8ZW", new CommonListener(26, this));
        }
    }
}
