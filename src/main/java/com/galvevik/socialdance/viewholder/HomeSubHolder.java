/*
 * Binds a single-video row. It loads the YTModel thumbnail through Glide, sets the filtered title,
 * and attaches a HomeSubHolderClickListener to the row body.
 */
package com.galvevik.socialdance.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevik.socialdance.CommonUtility;
import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.model.YTModel;
import com.bumptech.glide.Glide;

public class HomeSubHolder extends BaseViewHolder {
    public final LinearLayout llBody;
    public final TextView tvTitle;
    public final ImageView ivThumb;

    public HomeSubHolder(View itemView) {
        super(itemView);

        llBody = itemView.findViewById(R.id.llBody);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        ivThumb = itemView.findViewById(R.id.ivThumb);
    }

    @Override
    public final void onBindView(Object item, Context context, int pos, ListOnItemClickListener listener) {
        // The adapter must pass a YTModel for this view type, or the cast throws
        // ClassCastException.
        YTModel model = (YTModel) item;

        String thumbUrl = model.thumbUrl;
        Glide.with(context).load(thumbUrl).into(ivThumb);

        String title = CommonUtility.filterName(model.title);
        tvTitle.setText(title);

        // Id 0 makes a tap report this position with "시작". ChannelPLHolder uses the same listener
        // class with id 1 and so gets "상세" instead.
        HomeSubHolderClickListener clickListener = new HomeSubHolderClickListener(listener, pos, 0);
        llBody.setOnClickListener(clickListener);
    }

}
