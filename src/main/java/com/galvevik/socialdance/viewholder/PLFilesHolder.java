package com.galvevik.socialdance.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevik.socialdance.CommonUtility;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.model.YTModel;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.R;

/**
 * Row for a playlist file. Only the three icons take clicks, and the row body has no listener.
 */
public class PLFilesHolder extends BaseViewHolder {
    public final ImageView   ivThumb, ivSing, ivReserved, ivDel;
    public final TextView    tvTitle;

    public PLFilesHolder(View itemView) {
        super(itemView);
        ivThumb     = itemView.findViewById(2131362398);
        // R here is the player UI library's class, so title is that library's id, while the other
        // ids are numeric.
        tvTitle     = itemView.findViewById(R.id.title);
        ivSing      = itemView.findViewById(2131362319);
        ivReserved  = itemView.findViewById(2131362274);
        ivDel       = itemView.findViewById(2131361954);
    }

    @Override
    public final void onBindView(Object item, Context context, int pos, ListOnItemClickListener listener) {
        YTModel model = (YTModel) item;
        Glide.with(context).load(model.thumbUrl).into(ivThumb);
        String title = CommonUtility.filterName(model.title);
        tvTitle.setText(title);

        // Ids: 0 on the sing icon reports "시작", 1 on delete reports "삭제", 2 on reserved reports
        // "예약".
        PLFilesHolderClickListener clickListener = new PLFilesHolderClickListener(listener, pos, 0);
        ivSing.setOnClickListener(clickListener);
        ivDel.setOnClickListener(new PLFilesHolderClickListener(listener, pos, 1));
        ivReserved.setOnClickListener(new PLFilesHolderClickListener(listener, pos, 2));
    }

}
