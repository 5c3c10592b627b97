/*
 * Binds one YTModel to a reserved-queue row: the thumbnail through Glide, the title through
 * CommonUtility.filterName, and three buttons. Each button reports the row position and an action
 * name to the listener.
 */
package com.galvevik.socialdance.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevik.socialdance.CommonUtility;
import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.model.YTModel;
import com.bumptech.glide.Glide;

/**
 * Row of the reserved queue: "시작" plays it now, "순서변경" moves it up one place, "삭제" removes it.
 */
public class ReservedHolder extends BaseViewHolder {
    public final ImageView   ivThumb;
    public final TextView    tvTitle, btnSing, btnUp, btnDel;

    public ReservedHolder(View itemView) {
        super(itemView);
        ivThumb = itemView.findViewById(R.id.ivThumb);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        btnSing = itemView.findViewById(R.id.btnSing);
        btnUp   = itemView.findViewById(R.id.btnUp);
        btnDel  = itemView.findViewById(R.id.btnDel);
    }

    @Override
    public final void onBindView(Object item, Context context, int pos, ListOnItemClickListener listener) {
        // The cast requires the adapter to pass a YTModel for this row type.
        YTModel model = (YTModel) item;
        // Glide ties the load to ivThumb, so binding a recycled row replaces the image request it
        // held before.
        Glide.with(context).load(model.thumbUrl).into(ivThumb);
        // The title is passed through CommonUtility.filterName before it is shown.
        tvTitle.setText(CommonUtility.filterName(model.title));

        // Each bind installs new listeners, so the pos they report is the one from the latest
        // bind. The strings must match the receiver's labels exactly.
        btnSing.setOnClickListener(v -> listener.onItemClick(pos, "시작"));
        btnUp.setOnClickListener(v -> listener.onItemClick(pos, "순서변경"));
        btnDel.setOnClickListener(v -> listener.onItemClick(pos, "삭제"));
    }

}
