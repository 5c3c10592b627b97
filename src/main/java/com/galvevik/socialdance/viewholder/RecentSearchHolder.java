/*
 * Binds a recent-search row. It sets the RecentSearchModel title as stored and attaches listeners
 * that report this position with "선택" for a tap on the body or "삭제" for a tap on the delete icon.
 */
package com.galvevik.socialdance.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.model.RecentSearchModel;

public class RecentSearchHolder extends BaseViewHolder {
    public final LinearLayout llBody;
    public final TextView tvTitle;
    public final ImageView ivDel;

    public RecentSearchHolder(View itemView) {
        super(itemView);
        llBody = itemView.findViewById(R.id.llBody);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        ivDel = itemView.findViewById(R.id.ivDel);
    }

    @Override
    public final void onBindView(Object item, Context context, int pos, ListOnItemClickListener listener) {
        // The adapter must pass a RecentSearchModel, or the cast throws ClassCastException.
        RecentSearchModel model = (RecentSearchModel) item;
        tvTitle.setText(model.title);

        // Listeners are created anew on each bind, so the position they carry is that of the row
        // being bound.
        llBody.setOnClickListener(new RecentSearchHolderClickListener(listener, pos, 0));
        ivDel.setOnClickListener(new RecentSearchHolderClickListener(listener, pos, 1));
    }

}
