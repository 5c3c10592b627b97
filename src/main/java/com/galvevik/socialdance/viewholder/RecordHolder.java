/*
 * Binds one RecordModel to a row: the title text and four buttons. Each button reports the row
 * position and a fixed action name through the listener's (int, String) onItemClick.
 */
package com.galvevik.socialdance.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.model.RecordModel;

/**
 * Row of a saved take (audio or video file): "재생", "공유", "다운", "삭제".
 */
public class RecordHolder extends BaseViewHolder {
    public final TextView tvTitle, btnPlay, btnShare, btnDown, btnDel;

    public RecordHolder(View itemView) {
        super(itemView);
        tvTitle  = itemView.findViewById(R.id.tvTitle);
        btnPlay  = itemView.findViewById(R.id.btnPlay);
        btnShare = itemView.findViewById(R.id.btnShare);
        btnDown  = itemView.findViewById(R.id.btnDown);
        btnDel   = itemView.findViewById(R.id.btnDel);
    }

    @Override
    public final void onBindView(Object item, Context context, int pos, ListOnItemClickListener listener) {
        // The cast requires the adapter to pass a RecordModel for this row type.
        RecordModel model = (RecordModel) item;
        // The file name is shown as stored.
        tvTitle.setText(model.title);

        // Listeners are replaced on every bind, so a recycled row reports its current pos. The
        // action strings must match exactly the ones the receiving code compares.
        btnPlay.setOnClickListener(v -> listener.onItemClick(pos, "재생"));
        btnShare.setOnClickListener(v -> listener.onItemClick(pos, "공유"));
        btnDown.setOnClickListener(v -> listener.onItemClick(pos, "다운"));
        btnDel.setOnClickListener(v -> listener.onItemClick(pos, "삭제"));
    }

}
