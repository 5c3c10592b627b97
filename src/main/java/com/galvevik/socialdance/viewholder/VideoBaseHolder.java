/*
 * Binds one YTModel to a video list row: the thumbnail through Glide, the title through
 * CommonUtility.filterName, and four click targets. Each target reports the row position and an
 * action name to the listener's (int, String) onItemClick.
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

/**
 * Row for one video of a list. The body and the sing button report "시작", the others "예약" and
 * "추가".
 */
public class VideoBaseHolder extends BaseViewHolder {
    public final LinearLayout llBody;
    public final ImageView   ivThumb;
    public final TextView    tvTitle, btnSing, btnReserved, btnAdd;

    public VideoBaseHolder(View itemView) {
        super(itemView);
        llBody      = itemView.findViewById(R.id.llBody);
        ivThumb     = itemView.findViewById(R.id.ivThumb);
        tvTitle     = itemView.findViewById(R.id.tvTitle);
        btnSing     = itemView.findViewById(R.id.btnSing);
        btnReserved = itemView.findViewById(R.id.btnReserved);
        btnAdd      = itemView.findViewById(R.id.btnAdd);
    }

    @Override
    public final void onBindView(Object item, Context context, int pos, ListOnItemClickListener listener) {
        // The cast requires the adapter to pass a YTModel for this row type.
        YTModel model = (YTModel) item;
        // Glide binds the request to ivThumb, so a recycled row drops its earlier image load.
        Glide.with(context).load(model.thumbUrl).into(ivThumb);
        // The displayed title is the filtered form, not model.title as stored.
        tvTitle.setText(CommonUtility.filterName(model.title));

        // Listeners are made on every bind so they carry this row's pos.
        llBody.setOnClickListener(v -> listener.onItemClick(pos, "시작"));
        // The body and this button send the same "시작", so the receiver cannot tell which one was
        // tapped.
        btnSing.setOnClickListener(v -> listener.onItemClick(pos, "시작"));
        // "예약" and "추가" reach the receiver only as strings, so their spelling must match its
        // labels exactly.
        btnReserved.setOnClickListener(v -> listener.onItemClick(pos, "예약"));
        btnAdd.setOnClickListener(v -> listener.onItemClick(pos, "추가"));
    }

}
