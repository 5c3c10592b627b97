package com.galvevik.socialdance.main;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.MyApplication$1;

// 목록 하단에 닿으면 다음 페이지 조회 (MyApplication$1 16)
public final class ActivityAllChinPL$4 extends RecyclerView.OnScrollListener
{
    public final ActivityAllChinPL this$0;

    public ActivityAllChinPL$4( ActivityAllChinPL activity )
    {
        this.this$0 = activity;
    }

    @Override
    public final void onScrollStateChanged( RecyclerView p1, int p2 )
    {
        super.onScrollStateChanged( p1, p2 );
        // Fires only when the list can scroll up but not down, meaning it is at the bottom
        // after some scrolling. A list too short to scroll never asks for more.
        if( p1.canScrollVertically( -1 ) && ! p1.canScrollVertically( 1 ) )
            // Not again while the fetch before is under way, its progress showing.
            if( this$0.mWrapper.hasNextPage() && ! this$0.isProgressShowing() )
            {
                this$0.showProgress();
                this$0.mNetworkIO.execute( new MyApplication$1( 16, this ) );
            }
    }
}
