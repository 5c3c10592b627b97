/*
 * Screen that shows a channel's playlists in a two-column grid and fetches more as the user
 * scrolls to the bottom. onCreate reads the title and params extras, builds the grid and adapter
 * over mVideoList, creates a CHANNEL_PLAYLIST wrapper and hands a CommonListener task with code 21
 * to mNetworkIO. addVideoItems turns a batch of items into models and posts a refresh with code
 * 17. NextPageScrollListener queues code 16 for each later page, using the visible progress
 * indicator as its guard against overlapping fetches.
 */
package com.galvevik.socialdance.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.CommonListener;
import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.BaseRecylclerAdapter;
import com.galvevik.socialdance.adapter.GridSpacingItemDecoration;
import com.galvevik.socialdance.base.BaseActivity;
import com.galvevik.socialdance.extractor.ExtractorWrapper;
import com.galvevik.socialdance.model.YTModel;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;

public class ActivityAllChinPL extends BaseActivity implements View.OnClickListener
{
    public BaseRecylclerAdapter mAdapter      = null;
    /**
     * Handed to the adapter and appended to by addVideoItems; final, so that reference never
     * changes.
     */
    public final ArrayList      mVideoList    = new ArrayList();
    public       ExtractorWrapper mWrapper      = null;
    public       String            title         = "";

    // Converts fetched items into models and refreshes the list on the UI thread
    public static void addVideoItems( ActivityAllChinPL activity, List<InfoItem> list )
    {
        // The list is changed on the calling thread; only the refresh below is posted to the UI
        // thread.
        for( InfoItem item : list )
        {
            YTModel model = new YTModel();
            model.videoUrl = item.getUrl();
            model.title = item.getName();
            activity.mVideoList.add( model );
        }
        activity.runOnUiThread( new CommonListener( 17, activity ) );
    }

    @Override
    public final void onUpdateUI( int resultCode, int type, String data_code, String data_json_string )
    {

    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // A non-null saved state means the activity is being recreated, so it calls restartApp and
        // returns before any view setup or fetch.
        if( savedInstanceState != null )
        {
            restartApp();
            return;
        }

        setContentView( R.layout.frg_recycler_view );

        title = getIntent().getStringExtra( "title" );

        findViewById( R.id.btnFragBack ).setOnClickListener( this );

        ( (TextView) findViewById( R.id.textTitle ) ).setText( title );

        RecyclerView recyclerView = findViewById( R.id.myRecyclerView );

        GridLayoutManager glm = new GridLayoutManager( this, 2 );
        recyclerView.setLayoutManager( glm );
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration();
        gridSpacingItemDecoration.spanCount = 2;
        gridSpacingItemDecoration.spacing = 0;
        gridSpacingItemDecoration.includeEdge = true;
        recyclerView.addItemDecoration( gridSpacingItemDecoration );
        // Every position takes one of the two spans, so each item fills half a row.
        glm.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public final int getSpanSize( int position )
            {
                return 1;
            }
        } );

        mAdapter = new BaseRecylclerAdapter( this, BaseRecylclerAdapter.TYPE.CHANNEL_PL,
                                             mVideoList,
                                             new CommonListener( 15, this ) );

        // Registered before the first fetch, so that paging can start once items arrive.
        recyclerView.addOnScrollListener( new NextPageScrollListener( this ) );

        recyclerView.setAdapter( this.mAdapter );

        String params = getIntent().getStringExtra( "params" );

        mWrapper = new ExtractorWrapper( ExtractorWrapper.TYPE.CHANNEL_PLAYLIST );
        // While this indicator shows, NextPageScrollListener will not queue another page.
        showProgress();
        // The params extra travels with the task; it may be a full channel URL, since the
        // CHANNEL_PLAYLIST fetch strips that prefix.
        mNetworkIO.execute( new CommonListener( 21, this, params ) );
    }

    @Override
    public void onClick( View v )
    {
        if( v.getId() == R.id.btnFragBack )
        {
            finish();
        }
    }

    // 목록 하단에 닿으면 다음 페이지 조회 (CommonListener 16)
    public static final class NextPageScrollListener extends RecyclerView.OnScrollListener
    {
        /**
         * Gives the listener access to the activity's wrapper, progress state and network
         * executor.
         */
        public final ActivityAllChinPL activity;

        public NextPageScrollListener( ActivityAllChinPL activity )
        {
            this.activity = activity;
        }

        @Override
        public final void onScrollStateChanged( RecyclerView recyclerView, int newState )
        {
            super.onScrollStateChanged( recyclerView, newState );
            // The list must be able to scroll up but not down, so it is at the bottom and longer
            // than the screen; a list that fits on screen never triggers paging.
            if( recyclerView.canScrollVertically( -1 ) && ! recyclerView.canScrollVertically( 1 ) )
                // Not again while the fetch before is under way, its progress showing.
                if( activity.mWrapper.hasNextPage() && ! activity.isProgressShowing() )
                {
                    activity.showProgress();
                    // Passes the listener itself, not the activity, as the task's argument.
                    activity.mNetworkIO.execute( new CommonListener( 16, this ) );
                }
        }
    }
}
