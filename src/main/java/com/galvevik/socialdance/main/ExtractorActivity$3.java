package com.galvevik.socialdance.main;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.MyApplication$1;

// 목록 하단에 닿으면 다음 페이지 조회 (MyApplication$1 30 -> 22)
public final class ExtractorActivity$3 extends RecyclerView.OnScrollListener {
    public final ExtractorActivity this$0;

    public ExtractorActivity$3(ExtractorActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Fires only when the list can scroll up but not down, that is, when it sits at
        // the bottom after scrolling. A list short enough to fit the screen cannot scroll
        // up, so it never requests a next page.
        if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
            // Not again while the fetch before is under way, its progress showing.
            if (this$0.mWrapper.hasNextPage() && !this$0.isProgressShowing()) {
                this$0.showProgress();
                this$0.mNetworkIO.execute(new MyApplication$1(30, this));
            }
        }
    }
}
