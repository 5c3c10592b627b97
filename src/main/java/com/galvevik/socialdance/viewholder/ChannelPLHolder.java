/*
 * Binds a playlist-channel row. It shows a filtered title over one of two background images chosen
 * by position, and sends taps on the row body to the adapter listener.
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

public class ChannelPLHolder extends BaseViewHolder {
    public final TextView    tvTitle;
    public final ImageView   ivBg;
    public final LinearLayout llBody;

    public ChannelPLHolder(View itemView) {
        super(itemView);
        llBody  = itemView.findViewById(R.id.llBody);
        ivBg    = itemView.findViewById(R.id.ivBg);
        tvTitle = itemView.findViewById(R.id.title);
    }

    @Override
    public final void onBindView(Object item, Context context, int pos, ListOnItemClickListener listener) {
        YTModel data = (YTModel) item;

        String title = CommonUtility.filterName(data.title);
        tvTitle.setText(title);

        // background alternates every two rows
        int type = pos / 2 % 2;
        // Worked example: pos 0 gives 0/2%2=0 and pos 1 gives 1/2%2=0, so both use bg_channel_1;
        // pos 2 and 3 give 1, so both use bg_channel_2; pos 4 gives 0 again.
        ivBg.setImageResource(type == 0 ? R.drawable.bg_channel_1 : R.drawable.bg_channel_2);

        // Id 1 has no case in HomeSubHolderClickListener and reaches its default, so a tap reports
        // this position with "상세" rather than "시작".
        llBody.setOnClickListener(new HomeSubHolderClickListener(listener, pos, 1));
    }

}
