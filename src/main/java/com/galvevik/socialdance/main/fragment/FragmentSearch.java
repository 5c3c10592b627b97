/*
 * Runs a video search through ExtractorWrapper on a background executor, filters the returned
 * items into YTModel rows and shows them in a list. Row taps add, reserve or start an item through
 * the host activity and GSController. loadData starts a new search when isRefresh is set, sending
 * the stored query with a fixed prefix. If that fetch fails, it falls back to a second wrapper
 * with a fixed suffix and a different match rule. Each fetch fills the shared
 * GSController.INSTANCE.queryItems, filters it in the callback and then appends rows and updates
 * views on the UI thread. A short first result is topped up once, and scrolling to the bottom
 * fetches the next page while pages remain.
 */
package com.galvevik.socialdance.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class FragmentSearch extends BaseFragment {

    /**
     * Built in onViewCreated over mVideoList. Every fetch path calls notifyDataSetChanged on the
     * UI thread after changing the list.
     */
    public BaseRecylclerAdapter mAdapter = null;
    public TextView tvEmpty;

    /**
     * Tab position stored by loadData and read inside the fetch callbacks. 0 keeps every verified,
     * unseen item; 1 keeps only those whose song part contains the query. Any other value keeps
     * nothing on the first-wrapper paths. The fallback path ignores it except to choose the empty
     * message.
     */
    public int mainPos = 0;
    /**
     * Changed only by addAll inside runOnUiThread, and cleared by loadData when a new search
     * starts.
     */
    public final ArrayList<YTModel> mVideoList = new ArrayList<>();

    /**
     * mWrapper1 serves the main query and every next-page fetch, from both loadData and the scroll
     * listener. mWrapper2 is created only when the first fetch fails. Both start null whether or
     * not the initializer is written.
     */
    public ExtractorWrapper mWrapper1, mWrapper2 = null;
    /**
     * Filtered titles already seen in the current search. Every first-wrapper path checks it and
     * adds to it, so a title that comes back on a later page is dropped. loadData clears it for
     * each new search.
     */
    public final ArrayList<String> dupliate = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sub, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvEmpty = view.findViewById(R.id.tv_search_empty);

        final RecyclerView recyclerView = view.findViewById(R.id.recylclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));

        // Each row reports a tab string. One opens the host's add sheet, one appends the row to
        // GSController.INSTANCE.mReservedList and confirms, and one stores it as firstSingItem.
        mAdapter = new BaseRecylclerAdapter(ctx, BaseRecylclerAdapter.TYPE.BASE_VIDEO, mVideoList, new ListOnItemClickListener() {
            @Override
            public void onItemClick(int position, String clickTabName) {
                switch (clickTabName) {
                    case "추가":
                        ctx.showAddItemSheet(mVideoList.get(position));
                        break;
                    case "예약":
                        // The append has no duplicate check, so reserving the same row twice
                        // queues it twice.
                        GSController.INSTANCE.mReservedList.add(mVideoList.get(position));
                        showAlert(getString(R.string.reserve_ok));
                        break;
                    case "시작":
                        // The item is stored in GSController before showAdIfAvailable, and nothing
                        // here starts playback itself.
                        GSController.INSTANCE.firstSingItem = mVideoList.get(position);
                        ctx.showAdIfAvailable();
                        break;
                }
            }

            @Override
            public void onItemClick(int position, int positionDepth, String clickTabName) {

            }
        });

        // The check runs when the scroll state changes. It needs the list to scroll up but not
        // down, which means it sits at the bottom of a list taller than the screen. A list that
        // fits on screen never triggers it, so loadData's single top-up is then the only way that
        // list grows.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                    // Not again while the fetch before is under way, its progress showing.
                    if (mWrapper1.hasNextPage() && !ctx.isProgressShowing()) {
                        showProgress();
                        mNetworkIO.execute(new Runnable() {
                            @Override
                            public void run() {
                                // queryItems is a shared GSController list. It is cleared before
                                // each fetch so the loop below sees only the page this call
                                // returns.
                                GSController.INSTANCE.queryItems.clear();
                                mWrapper1.fetchNextPage(new ExtractorListener() {
                                    @Override
                                    public void onResponse(List<InfoItem> items) {
                                        GSController.INSTANCE.queryItems.addAll(items);

                                        // Counts rows kept from this page only. Zero means the
                                        // page added nothing.
                                        int current_limit_add = 0;
                                        ArrayList<YTModel> found = new ArrayList<>();
                                        ArrayList<InfoItem> allDatas = GSController.INSTANCE.queryItems;
                                        for (InfoItem video : allDatas) {
                                            YTModel model = new YTModel();
                                            model.thumbUrl = CommonUtility.thumbUrl(video);
                                            model.videoUrl = video.getUrl();
                                            model.title = video.getName();

                                            // Rejected items are skipped before deduplication, so
                                            // they are never recorded in dupliate.
                                            if (!CommonUtility.isVerified(model.title)) continue;
                                            // The query with every space removed and lower-cased,
                                            // so Hello World becomes helloworld.
                                            String sq = GSController.INSTANCE.query.replaceAll(" ", "").toLowerCase();

                                            String title = CommonUtility.filterName(model.title);

                                            // The song part is the text after the first dash, but
                                            // only when that dash is past index 0. For
                                            // Singer-Hello World the part is Hello World; for
                                            // -Hello the whole string is kept.
                                            int separatorIndex = title.indexOf("-");
                                            String songName = title;
                                            if (separatorIndex > 0) {
                                                songName = title.substring(separatorIndex + 1);
                                            }

                                            // Deduplication uses the filtered title, and the title
                                            // is recorded even when the tab test below then
                                            // rejects the item.
                                            if (dupliate.contains(title)) continue;
                                            dupliate.add(title);

                                            // Example with mainPos 1 and query Hello World: if the
                                            // filtered title is Singer - Hello World (Live), the
                                            // song part becomes helloworld(live) once spaces are
                                            // removed and it is lower-cased. It contains
                                            // helloworld, so the row is kept.
                                            if (mainPos == 0 || (mainPos == 1 && songName.replaceAll(" ", "").toLowerCase().contains(sq))) {
                                                found.add(model);
                                                ++current_limit_add;
                                            }
                                        }

                                        // A page that adds no rows clears mWrapper1.nextPage, so
                                        // the wrapper no longer holds a page to continue from.
                                        if (current_limit_add == 0) {
                                            mWrapper1.nextPage = null;
                                        }

                                        ctx.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Rows filtered in the callback are added here on
                                                // the UI thread, after any rows from earlier pages.
                                                mVideoList.addAll(found);
                                                if (mVideoList.size() > 0) {
                                                    tvEmpty.setVisibility(View.GONE);

                                                    // This top-up shares the 15-row threshold and the
                                                    // isRetry flag with loadData. Once either path has
                                                    // used it, neither fetches an extra page again
                                                    // until the next search.
                                                    if (mVideoList.size() < 15) {
                                                        if (!isRetry) {
                                                            isRetry = true;
                                                            if (mWrapper1.hasNextPage()) {
                                                                showProgress();
                                                                mNetworkIO.execute(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        GSController.INSTANCE.queryItems.clear();
                                                                        mWrapper1.fetchNextPage(new ExtractorListener() {
                                                                            @Override
                                                                            public void onResponse(List<InfoItem> items) {
                                                                                GSController.INSTANCE.queryItems.addAll(items);

                                                                                int current_limit_add = 0;
                                                                                ArrayList<YTModel> found = new ArrayList<>();
                                                                                ArrayList<InfoItem> allDatas = GSController.INSTANCE.queryItems;
                                                                                for (InfoItem video : allDatas) {
                                                                                    YTModel model = new YTModel();
                                                                                    model.thumbUrl = CommonUtility.thumbUrl(video);
                                                                                    model.videoUrl = video.getUrl();
                                                                                    model.title = video.getName();

                                                                                    if (!CommonUtility.isVerified(model.title)) continue;
                                                                                    String sq = GSController.INSTANCE.query.replaceAll(" ", "").toLowerCase();

                                                                                    String title = CommonUtility.filterName(model.title);

                                                                                    int separatorIndex = title.indexOf("-");
                                                                                    String songName = title;
                                                                                    if (separatorIndex > 0) {
                                                                                        songName = title.substring(separatorIndex + 1);
                                                                                    }

                                                                                    if (dupliate.contains(title)) continue;
                                                                                    dupliate.add(title);

                                                                                    if (mainPos == 0 || (mainPos == 1 && songName.replaceAll(" ", "").toLowerCase().contains(sq))) {
                                                                                        found.add(model);
                                                                                        ++current_limit_add;
                                                                                    }
                                                                                }

                                                                                if (current_limit_add == 0) {
                                                                                    mWrapper1.nextPage = null;
                                                                                }

                                                                                ctx.runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        mVideoList.addAll(found);
                                                                                        if (mVideoList.size() > 0) {
                                                                                            tvEmpty.setVisibility(View.GONE);
                                                                                        } else {
                                                                                            tvEmpty.setVisibility(View.VISIBLE);
                                                                                            if (mainPos == 0) {
                                                                                                tvEmpty.setText("검색된 노래가 없습니다.\n다시 검색해 주세요.");
                                                                                            } else {
                                                                                                tvEmpty.setText("검색된 가수가 없습니다.\n다시 검색해 주세요.");
                                                                                            }
                                                                                        }

                                                                                        dismissProgress();
                                                                                        mAdapter.notifyDataSetChanged();
                                                                                    }
                                                                                });
                                                                            }

                                                                            @Override
                                                                            public void onFail(String errorMessage) {
                                                                                ctx.runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        tvEmpty.setVisibility(View.VISIBLE);
                                                                                        if (mainPos == 0) {
                                                                                            tvEmpty.setText("검색된 노래가 없습니다.\n다시 검색해 주세요.");
                                                                                        } else {
                                                                                            tvEmpty.setText("검색된 가수가 없습니다.\n다시 검색해 주세요.");
                                                                                        }

                                                                                        dismissProgress();
                                                                                        mAdapter.notifyDataSetChanged();
                                                                                    }
                                                                                });
                                                                            }
                                                                        });
                                                                    }
                                                                });

                                                                // Returning skips the dismissProgress and
                                                                // notifyDataSetChanged below. The nested fetch's own
                                                                // UI runnable does both, so the progress stays
                                                                // visible across both fetches and this page's rows
                                                                // appear only when the top-up ends.
                                                                return;
                                                            }
                                                        }
                                                        // Reached when the list is short but the top-up is
                                                        // already used or no next page exists. The progress
                                                        // from this scroll fetch is dismissed and the rows
                                                        // are shown as they are.
                                                        dismissProgress();
                                                    } else {
                                                        dismissProgress();
                                                    }

                                                    mAdapter.notifyDataSetChanged();
                                                } else {
                                                    // Nothing has been found in the whole search so far.
                                                    // The empty label replaces the list, with the
                                                    // message chosen by tab: one for position 0, the
                                                    // other for any other position.
                                                    dismissProgress();
                                                    mAdapter.notifyDataSetChanged();

                                                    tvEmpty.setVisibility(View.VISIBLE);
                                                    if (mainPos == 0) {
                                                        tvEmpty.setText("검색된 노래가 없습니다.\n다시 검색해 주세요.");
                                                    } else {
                                                        tvEmpty.setText("검색된 가수가 없습니다.\n다시 검색해 주세요.");
                                                    }
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail(String errorMessage) {
                                        ctx.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tvEmpty.setVisibility(View.VISIBLE);
                                                if (mainPos == 0) {
                                                    tvEmpty.setText("검색된 노래가 없습니다.\n다시 검색해 주세요.");
                                                } else {
                                                    tvEmpty.setText("검색된 가수가 없습니다.\n다시 검색해 주세요.");
                                                }

                                                dismissProgress();
                                                // A failed page still refreshes the adapter and
                                                // dismisses the progress, so the next scroll to the
                                                // bottom can try again while hasNextPage holds.
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });

        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public String getTitle(int position) {
        // Positions 0 and 1 get the two search-tab labels; any other position gets NONAME.
        String title;

        switch(position) {
            case 0:
                title = "제목/번호";
                break;
            case 1:
                title = "가수";
                break;
            default:
                title = "NONAME";
                break;
        }


        return title;
    }

    @Override
    public void onUpdateUI(int whoRequest, int param, String object1, String object2) {

    }

    /**
     * Shared by loadData and the scroll listener. Once set, neither path runs another top-up fetch
     * until the next refresh resets it.
     */
    public boolean isRetry = false;

    /**
     * Stores the tab position on every call but searches only when isRefresh is set. The flag is
     * cleared before the fetch is queued. A repeat call while a fetch runs only changes mainPos,
     * and the running filter loop reads that new value.
     */
    @Override
    public void loadData(int position, int positionDepth, Object object) {
        mainPos = position;
        if(isRefresh) {
            // Cleared on the calling thread before the background fetch is queued, but the adapter
            // is first told about it when that fetch reports back.
            mVideoList.clear();
            // A new search starts without the titles and the top-up of the one before.
            dupliate.clear();
            isRetry = false;
            // Every terminal branch below dismisses this progress. It also keeps the scroll
            // listener from starting a page fetch during the search.
            showProgress();
            isRefresh = false;

            mNetworkIO.execute(new Runnable() {
                @Override
                public void run() {
                    // Created on the first search and reused by every later search and by scroll
                    // paging.
                    if(mWrapper1 == null) {
                        mWrapper1 = new ExtractorWrapper(ExtractorWrapper.TYPE.QUERY_VIDEO);
                    }

                    GSController.INSTANCE.queryItems.clear();

                    // The query gets a fixed prefix. GSController.INSTANCE.query is read when the
                    // task runs, not when loadData was called.
                    mWrapper1.fetchPage("TJ노래방 " + GSController.INSTANCE.query, new ExtractorListener() {
                        @Override
                        public void onResponse(List<InfoItem> items) {
                            GSController.INSTANCE.queryItems.addAll(items);

                            int current_limit_add = 0;
                            ArrayList<YTModel> found = new ArrayList<>();
                            ArrayList<InfoItem> allDatas = GSController.INSTANCE.queryItems;
                            for (InfoItem video : allDatas) {
                                YTModel model = new YTModel();
                                model.thumbUrl = CommonUtility.thumbUrl(video);
                                model.videoUrl = video.getUrl();
                                model.title = video.getName();

                                if (!CommonUtility.isVerified(model.title)) continue;
                                String sq = GSController.INSTANCE.query.replaceAll(" ", "").toLowerCase();

                                String title = CommonUtility.filterName(model.title);

                                int separatorIndex = title.indexOf("-");
                                String songName = title;
                                if (separatorIndex > 0) {
                                    songName = title.substring(separatorIndex + 1);
                                }

                                if (dupliate.contains(title)) continue;
                                dupliate.add(title);

                                if (mainPos == 0 || (mainPos == 1 && songName.replaceAll(" ", "").toLowerCase().contains(sq))) {
                                    found.add(model);
                                    ++current_limit_add;
                                }
                            }

                            // Clearing nextPage here also means a zero-row first page leaves
                            // nothing for the top-up or the scroll listener to fetch.
                            if (current_limit_add == 0) {
                                mWrapper1.nextPage = null;
                            }

                            // Rows are gathered inside the fetch callback. The list, views and the
                            // adapter change only inside runOnUiThread.
                            ctx.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mVideoList.addAll(found);
                                    if (mVideoList.size() > 0) {
                                        tvEmpty.setVisibility(View.GONE);

                                        // With fewer than 15 rows after the first page, say 9, one
                                        // more page is fetched and its rows are appended. With 15
                                        // or more, or once isRetry is set, the progress is
                                        // dismissed and the rows are shown as they are.
                                        if (mVideoList.size() < 15) {
                                            if (!isRetry) {
                                                isRetry = true;
                                                // With no next page the code falls through to
                                                // dismissProgress, and the short list stays as it
                                                // is.
                                                if (mWrapper1.hasNextPage()) {
                                                    showProgress();
                                                    mNetworkIO.execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            GSController.INSTANCE.queryItems.clear();
                                                            mWrapper1.fetchNextPage(new ExtractorListener() {
                                                                @Override
                                                                public void onResponse(List<InfoItem> items) {
                                                                    GSController.INSTANCE.queryItems.addAll(items);

                                                                    int current_limit_add = 0;
                                                                    ArrayList<YTModel> found = new ArrayList<>();
                                                                    final ArrayList<InfoItem> allDatas = GSController.INSTANCE.queryItems;
                                                                    for (InfoItem video : allDatas) {
                                                                        YTModel model = new YTModel();
                                                                        model.thumbUrl = CommonUtility.thumbUrl(video);
                                                                        model.videoUrl = video.getUrl();
                                                                        model.title = video.getName();

                                                                        if (!CommonUtility.isVerified(model.title)) continue;
                                                                        String sq = GSController.INSTANCE.query.replaceAll(" ", "").toLowerCase();

                                                                        String title = CommonUtility.filterName(model.title);

                                                                        int separatorIndex = title.indexOf("-");
                                                                        String songName = title;
                                                                        if (separatorIndex > 0) {
                                                                            songName = title.substring(separatorIndex + 1);
                                                                        }

                                                                        if (dupliate.contains(title)) continue;
                                                                        dupliate.add(title);

                                                                        if (mainPos == 0 || (mainPos == 1 && songName.replaceAll(" ", "").toLowerCase().contains(sq))) {
                                                                            found.add(model);
                                                                            ++current_limit_add;
                                                                        }
                                                                    }

                                                                    if (current_limit_add == 0) {
                                                                        mWrapper1.nextPage = null;
                                                                    }

                                                                    ctx.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            // This second page gets no further top-up. The empty
                                                                            // label appears only if the whole list is still
                                                                            // empty.
                                                                            mVideoList.addAll(found);
                                                                            if (mVideoList.size() > 0) {
                                                                                tvEmpty.setVisibility(View.GONE);
                                                                            } else {
                                                                                tvEmpty.setVisibility(View.VISIBLE);
                                                                                if (mainPos == 0) {
                                                                                    tvEmpty.setText("검색된 노래가 없습니다.\n다시 검색해 주세요.");
                                                                                } else {
                                                                                    tvEmpty.setText("검색된 가수가 없습니다.\n다시 검색해 주세요.");
                                                                                }
                                                                            }

                                                                            dismissProgress();
                                                                            mAdapter.notifyDataSetChanged();
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onFail(String errorMessage) {
                                                                    ctx.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            tvEmpty.setVisibility(View.VISIBLE);
                                                                            if (mainPos == 0) {
                                                                                tvEmpty.setText("검색된 노래가 없습니다.\n다시 검색해 주세요.");
                                                                            } else {
                                                                                tvEmpty.setText("검색된 가수가 없습니다.\n다시 검색해 주세요.");
                                                                            }

                                                                            dismissProgress();
                                                                            mAdapter.notifyDataSetChanged();
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                    });

                                                    // Same early return as the scroll path: the nested
                                                    // fetch's UI runnable dismisses the progress and
                                                    // refreshes the adapter.
                                                    return;
                                                }
                                            }
                                            dismissProgress();
                                        } else {
                                            dismissProgress();
                                        }

                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        dismissProgress();
                                        mAdapter.notifyDataSetChanged();

                                        tvEmpty.setVisibility(View.VISIBLE);
                                        if (mainPos == 0) {
                                            tvEmpty.setText("검색된 노래가 없습니다.\n다시 검색해 주세요.");
                                        } else {
                                            tvEmpty.setText("검색된 가수가 없습니다.\n다시 검색해 주세요.");
                                        }
                                    }
                                }
                            });
                        }

                        // Only a failed first fetch reaches this fallback. A first fetch that
                        // succeeds with zero rows shows the empty message instead. mWrapper2 is
                        // created once and reused, and its fetch starts straight from this
                        // callback rather than through mNetworkIO.
                        @Override
                        public void onFail(String errorMessage) {
                            if (mWrapper2 == null) {
                                mWrapper2 = new ExtractorWrapper(ExtractorWrapper.TYPE.QUERY_VIDEO);
                            }

                            // The query gets a fixed suffix instead of the prefix used by the
                            // first wrapper.
                            mWrapper2.fetchPage(GSController.INSTANCE.query + " (은성반주기)", new ExtractorListener() {
                                @Override
                                public void onResponse(List<InfoItem> items) {
                                    // This path filters the callback's items directly. It does not
                                    // use queryItems, dupliate, isVerified or the mainPos test.
                                    int current_limit_add = 0;
                                    ArrayList<YTModel> found = new ArrayList<>();
                                    for (InfoItem video : items) {
                                        YTModel model = new YTModel();
                                        model.thumbUrl = CommonUtility.thumbUrl(video);
                                        model.videoUrl = video.getUrl();
                                        model.title = video.getName();

                                        String sq = GSController.INSTANCE.query.replaceAll(" ", "").toLowerCase();
                                        String documentTitle = video.getName();

                                        // The slash-adjusted name is used only for matching; the
                                        // model keeps the raw name set above.
                                        documentTitle = CommonUtility.fixSlashName(documentTitle);

                                        boolean isMatched = false;

                                        String filterTitle = CommonUtility.filterName(documentTitle);

                                        // modify equals sq, since sq already has no spaces. An
                                        // item is skipped when the query is empty, when it equals
                                        // the adjusted title exactly, or when the filtered title
                                        // does not contain it. For query abc, a filtered title
                                        // xabcx is kept and xyz is skipped.
                                        String modify = sq.replaceAll(" ", "");
                                        if (modify.isEmpty()) {
                                            isMatched = true;
                                        } else if (sq.equals(documentTitle)) {
                                            isMatched = true;
                                        } else {
                                            if (!filterTitle.contains(modify)) {
                                                isMatched = true;
                                            }
                                        }

                                        // isMatched true drops the item; only items that fell
                                        // through every test above are counted and added.
                                        if (isMatched) {
                                            continue;
                                        }

                                        ++current_limit_add;

                                        found.add(model);
                                    }

                                    // Nothing in this class pages mWrapper2 further, so its
                                    // nextPage is only cleared here and never read.
                                    if (current_limit_add == 0) {
                                        mWrapper2.nextPage = null;
                                    }

                                    // No top-up on this path: whatever this single page yields is
                                    // the result until the next search.
                                    ctx.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mVideoList.addAll(found);
                                            if (mVideoList.size() > 0) {
                                                tvEmpty.setVisibility(View.GONE);
                                            } else {
                                                tvEmpty.setVisibility(View.VISIBLE);
                                                if (mainPos == 0) {
                                                    tvEmpty.setText("검색된 노래가 없습니다.\n다시 검색해 주세요.");
                                                } else {
                                                    tvEmpty.setText("검색된 가수가 없습니다.\n다시 검색해 주세요.");
                                                }
                                            }

                                            dismissProgress();
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }

                                @Override
                                public void onFail(String errorMessage) {
                                    // Both fallback outcomes end in dismissProgress, which ends
                                    // the progress that loadData started for the failed first
                                    // fetch.
                                    ctx.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvEmpty.setVisibility(View.VISIBLE);
                                            if (mainPos == 0) {
                                                tvEmpty.setText("검색된 노래가 없습니다.\n다시 검색해 주세요.");
                                            } else {
                                                tvEmpty.setText("검색된 가수가 없습니다.\n다시 검색해 주세요.");
                                            }

                                            dismissProgress();
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        }
    }
}
