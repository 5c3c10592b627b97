/*
 * Binds a playlist folder row that shows its title and file count. The body, rename and delete
 * views each get a PLFolderHolderClickListener that reports this position with its own action
 * string.
 */
package com.galvevik.socialdance.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.model.PLFolderModel;

public class PLFolderHolder extends BaseViewHolder {
    public final TextView    tvTitle, tvCnt;
    public final LinearLayout llBody;
    public final ImageView   ivDel, ivRename;

    public PLFolderHolder(View itemView) {
        super(itemView);
        llBody      = itemView.findViewById(R.id.llBody);
        tvTitle     = itemView.findViewById(R.id.tvTitle);
        tvCnt       = itemView.findViewById(R.id.tvCnt);
        ivDel       = itemView.findViewById(R.id.ivDel);
        ivRename    = itemView.findViewById(R.id.ivRename);
    }

    @Override
    public final void onBindView(Object item, Context context, int pos, ListOnItemClickListener listener) {
        PLFolderModel model = (PLFolderModel) item;
        String title = model.title;
        tvTitle.setText(title);

        // The count gets the suffix "곡" by string concatenation, so a fileCnt of 12 shows "12곡".
        tvCnt.setText(model.fileCnt+"곡");
        // Ids 0, 1 and 2 map to "상세", "이름변경" and "삭제". Id 2 relies on the listener's default case.
        llBody.setOnClickListener(new PLFolderHolderClickListener(listener, pos, 0));
        ivRename.setOnClickListener(new PLFolderHolderClickListener(listener, pos, 1));
        ivDel.setOnClickListener(new PLFolderHolderClickListener(listener, pos, 2));
    }

}
