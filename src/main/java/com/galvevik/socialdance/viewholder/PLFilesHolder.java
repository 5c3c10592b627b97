/*
 * Binds a playlist file row. It shows the YTModel thumbnail and filtered title, and gives the
 * sing, delete and reserve icons their own PLFilesHolderClickListener, each reporting this
 * position with an action string.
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

public class PLFilesHolder extends BaseViewHolder {
    public final ImageView   ivThumb, ivSing, ivReserved, ivDel;
    public final TextView    tvTitle;

    public PLFilesHolder(View itemView) {
        super(itemView);
        ivThumb     = itemView.findViewById(R.id.thumb);
        tvTitle     = itemView.findViewById(R.id.title);
        ivSing      = itemView.findViewById(R.id.sing);
        ivReserved  = itemView.findViewById(R.id.reserved);
        ivDel       = itemView.findViewById(R.id.del);
    }

    @Override
    public final void onBindView(Object item, Context context, int pos, ListOnItemClickListener listener) {
        // Throws ClassCastException unless the adapter passes a YTModel.
        YTModel model = (YTModel) item;
        Glide.with(context).load(model.thumbUrl).into(ivThumb);
        String title = CommonUtility.filterName(model.title);
        tvTitle.setText(title);

        // Ids 0, 1 and 2 give "시작", "삭제" and "예약". Id 2 gets its string from the listener's
        // default case, so any new id would also report "예약".
        PLFilesHolderClickListener clickListener = new PLFilesHolderClickListener(listener, pos, 0);
        ivSing.setOnClickListener(clickListener);
        ivDel.setOnClickListener(new PLFilesHolderClickListener(listener, pos, 1));
        ivReserved.setOnClickListener(new PLFilesHolderClickListener(listener, pos, 2));
    }

}
