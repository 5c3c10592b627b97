/*
 * Backs a RecyclerView list in which every non-ad row uses one holder class, chosen once by the
 * TYPE passed to the constructor, while NativeAd entries mixed into the data get an ad row.
 * getItemViewType tags each item, onCreateViewHolder turns the tag into an inflated holder, and
 * onBindViewHolder hands the item, context, position and click listener to that holder so it can
 * fill itself.
 */
package com.galvevik.socialdance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.viewholder.BaseViewHolder;
import com.galvevik.socialdance.viewholder.ChannelPLHolder;
import com.galvevik.socialdance.viewholder.HomeHolder;
import com.galvevik.socialdance.viewholder.HomeSubHolder;
import com.galvevik.socialdance.viewholder.NativeAdHolder;
import com.galvevik.socialdance.viewholder.PLFilesHolder;
import com.galvevik.socialdance.viewholder.PLFolderHolder;
import com.galvevik.socialdance.viewholder.RecentSearchHolder;
import com.galvevik.socialdance.viewholder.RecordHolder;
import com.galvevik.socialdance.viewholder.ReservedHolder;
import com.galvevik.socialdance.viewholder.VideoBaseHolder;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class BaseRecylclerAdapter extends RecyclerView.Adapter {

    /**
     * Each constant maps to one holder class and layout in onCreateViewHolder, and all nine are
     * covered there.
     */
    public enum TYPE{
        HOME_TYPE1,
        HOME_TYPE2,
        BASE_VIDEO,
        RECENT_SEARCH,
        RESERVED,
        PL_FOLDER,
        PL_FILES,
        RECORD,
        CHANNEL_PL;
    }

    /**
     * It is fixed for the adapter's lifetime, so one adapter never mixes two content row kinds;
     * only ads differ per row.
     */
    public final TYPE VIEWTYPE;
    public final Context mContext;
    /**
     * The list is public and replaceable, so callers that change it must notify the adapter before
     * RecyclerView will show the new items.
     */
    public List mDataSet;
    public final ListOnItemClickListener mOnItemClickListener;

    public BaseRecylclerAdapter(Context context,TYPE viewtype, ArrayList dataSet,ListOnItemClickListener ls) {
        this.mContext = context;
        this.VIEWTYPE = viewtype;
        this.mDataSet = dataSet;
        mOnItemClickListener = ls;
    }

    @Override
    public int getItemViewType(int position) {

        // The check is per item, so ads can sit at any position. For example, with [video,
        // NativeAd, video] it returns 777, 778, 777, which give VideoBaseHolder, NativeAdHolder,
        // VideoBaseHolder when the adapter is BASE_VIDEO.
        if (mDataSet.get(position) instanceof NativeAd) {
            return 778;
        }
        return 777;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder baseViewHolder = null;

        // 778 is the tag that getItemViewType gives NativeAd items, so these rows ignore VIEWTYPE.
        if(viewType == 778){
            baseViewHolder = new NativeAdHolder( LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad,parent,false));
            return baseViewHolder;

        }else{

            // Any other tag (777) falls through to here, and the adapter-wide VIEWTYPE picks the
            // layout. Switching on a null VIEWTYPE would throw NullPointerException.
            switch (VIEWTYPE){

                case HOME_TYPE1:
                    baseViewHolder = new HomeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home,parent,false));
                    break;

                case HOME_TYPE2:
                    baseViewHolder = new HomeSubHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_sub,parent,false));
                    break;

                case BASE_VIDEO:
                    baseViewHolder = new VideoBaseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_video,parent,false));
                    break;

                case RECENT_SEARCH:
                    baseViewHolder = new RecentSearchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_search,parent,false));
                    break;

                case RESERVED:
                    baseViewHolder = new ReservedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reserved,parent,false));
                    break;

                case PL_FOLDER:
                    baseViewHolder = new PLFolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pl_folder,parent,false));
                    break;

                case PL_FILES:
                    baseViewHolder = new PLFilesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pl_files,parent,false));
                    break;

                case RECORD:
                    baseViewHolder = new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record,parent,false));
                    break;

                case CHANNEL_PL:
                    baseViewHolder = new ChannelPLHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_pl,parent,false));
                    break;
            }

            return baseViewHolder;
        }
    }

    /**
     * Both holder paths produce BaseViewHolder subclasses, so the cast holds; each holder decides
     * how to render its item and wire the listener.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).onBindView(mDataSet.get(position),mContext,position, mOnItemClickListener);
    }

    @Override
    public int getItemCount() {
        // Ad entries count as rows, because they live in the same list.
        return mDataSet.size();
    }
}
