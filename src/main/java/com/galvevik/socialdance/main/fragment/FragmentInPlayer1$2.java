package com.galvevik.socialdance.main.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.MyApplication$1;

// 목록 하단에 닿으면 다음 페이지 조회 (MyApplication$1 25 -> 28)
public final class FragmentInPlayer1$2 extends RecyclerView.OnScrollListener {
    public final FragmentInPlayer1 this$0;

    public FragmentInPlayer1$2(FragmentInPlayer1 fragment) {
        this.this$0 = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Both checks are needed: a list too short to scroll also reports it cannot scroll
        // down, and that case must not trigger paging.
        if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {   //스크롤 하단에 닿았다.
            // Not again while the fetch before is under way, its progress showing.
            if (this$0.mWrapper.hasNextPage() && !this$0.ctx.isProgressShowing()) {
                this$0.showProgress();
                // The next page is fetched on the network executor, not the UI thread.
                this$0.mNetworkIO.execute(new MyApplication$1(25, this));
            }
        }
    }
}
