/*
 * Binds a home-screen row that packs up to four videos from one YTModel4 into four fixed slots. A
 * slot is shown only when its video URL is non-empty. Then Glide loads its thumbnail, its filtered
 * title is set, and four tap targets each get a HomeHolderClickListener carrying this row position
 * and a numeric id. That listener turns the id back into a slot index 0–3 and an action string, so
 * the ids here and the switch there must stay in step.
 */
package com.galvevik.socialdance.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevik.socialdance.CommonUtility;
import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.ListOnItemClickListener;
import com.galvevik.socialdance.model.YTModel4;
import com.bumptech.glide.Glide;

public class HomeHolder extends BaseViewHolder {
    /**
     * Suffix n in each field name means slot n and matches the layout ids, such as llBody1 or
     * thumb1.
     */
    public final LinearLayout llBody1, llBody2, llBody3, llBody4;
    public final TextView tvTitle1, tvTitle2, tvTitle3, tvTitle4;
    public final ImageView ivThumb1, ivThumb2, ivThumb3, ivThumb4;
    public final ImageView ivSing1, ivSing2, ivSing3, ivSing4;
    public final ImageView ivReserved1, ivReserved2, ivReserved3, ivReserved4;
    public final ImageView ivAdd1, ivAdd2, ivAdd3, ivAdd4;

    public HomeHolder(View itemView) {
        super(itemView);
        // Each slot's views are looked up once, when the holder is created, so binding only
        // changes content and listeners on these cached references.
        llBody1 = itemView.findViewById(R.id.llBody1);
        ivThumb1 = itemView.findViewById(R.id.thumb1);
        tvTitle1 = itemView.findViewById(R.id.title1);
        ivSing1 = itemView.findViewById(R.id.sing1);
        ivReserved1 = itemView.findViewById(R.id.reserved1);
        ivAdd1 = itemView.findViewById(R.id.add1);

        llBody2 = itemView.findViewById(R.id.llBody2);
        ivThumb2 = itemView.findViewById(R.id.thumb2);
        tvTitle2 = itemView.findViewById(R.id.title2);
        ivSing2 = itemView.findViewById(R.id.sing2);
        ivReserved2 = itemView.findViewById(R.id.reserved2);
        ivAdd2 = itemView.findViewById(R.id.add2);

        llBody3 = itemView.findViewById(R.id.llBody3);
        ivThumb3 = itemView.findViewById(R.id.thumb3);
        tvTitle3 = itemView.findViewById(R.id.title3);
        ivSing3 = itemView.findViewById(R.id.sing3);
        ivReserved3 = itemView.findViewById(R.id.reserved3);
        ivAdd3 = itemView.findViewById(R.id.add3);

        llBody4 = itemView.findViewById(R.id.llBody4);
        ivThumb4 = itemView.findViewById(R.id.thumb4);
        tvTitle4 = itemView.findViewById(R.id.title4);
        ivSing4 = itemView.findViewById(R.id.sing4);
        ivReserved4 = itemView.findViewById(R.id.reserved4);
        ivAdd4 = itemView.findViewById(R.id.add4);
    }

    @Override
    public final void onBindView(Object item, Context context, int pos, ListOnItemClickListener listener) {
        // The cast throws ClassCastException if the adapter passes anything other than a YTModel4
        // for this view type.
        YTModel4 model = (YTModel4) item;
        // Visibility is set in both branches because a recycled holder may still show a slot from
        // its previous row. Only the URL decides, so a slot with a title but an empty URL is
        // hidden.
        if (!TextUtils.isEmpty(model.videoUrl1)) {
            llBody1.setVisibility(View.VISIBLE);
            String thumb1Url = model.thumbUrl1;
            Glide.with(context).load(thumb1Url).into(ivThumb1);

            String title = CommonUtility.filterName(model.title1);
            tvTitle1.setText(title);

            // Slot 1 uses ids 0, 8, 9 and 10, which the listener maps to slot index 0: body and
            // sing both report "시작", reserved reports "예약" and add reports "추가".
            llBody1.setOnClickListener(new HomeHolderClickListener(listener, pos, 0));

            ivSing1.setOnClickListener(new HomeHolderClickListener(listener, pos, 8));
            ivReserved1.setOnClickListener(new HomeHolderClickListener(listener, pos, 9));
            ivAdd1.setOnClickListener(new HomeHolderClickListener(listener, pos, 10));
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the remaining slots stay
            // where they are in the row.
            llBody1.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(model.videoUrl2)) {
            llBody2.setVisibility(View.VISIBLE);
            String thumb2Url = model.thumbUrl2;
            Glide.with(context).load(thumb2Url).into(ivThumb2);

            String title = CommonUtility.filterName(model.title2);
            tvTitle2.setText(title);

            // Slot 2 uses ids 11 to 14, which map to slot index 1 with "시작", "시작", "예약" and "추가".
            llBody2.setOnClickListener(new HomeHolderClickListener(listener, pos, 11));

            ivSing2.setOnClickListener(new HomeHolderClickListener(listener, pos, 12));
            ivReserved2.setOnClickListener(new HomeHolderClickListener(listener, pos, 13));
            ivAdd2.setOnClickListener(new HomeHolderClickListener(listener, pos, 14));
        } else {
            llBody2.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(model.videoUrl3)) {
            llBody3.setVisibility(View.VISIBLE);
            String thumb3Url = model.thumbUrl3;
            Glide.with(context).load(thumb3Url).into(ivThumb3);

            String title = CommonUtility.filterName(model.title3);
            tvTitle3.setText(title);

            // Id 15 has no case and falls through to the default, which reports slot index 2 with
            // "시작".
            llBody3.setOnClickListener(new HomeHolderClickListener(listener, pos, 15));

            // Ids 1, 2 and 3 map to slot index 2 with "시작", "예약" and "추가". Slot 3 therefore uses
            // the low ids, while slot 1 uses 8 to 10.
            ivSing3.setOnClickListener(new HomeHolderClickListener(listener, pos, 1));
            ivReserved3.setOnClickListener(new HomeHolderClickListener(listener, pos, 2));
            ivAdd3.setOnClickListener(new HomeHolderClickListener(listener, pos, 3));
        } else {
            llBody3.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(model.videoUrl4)) {
            llBody4.setVisibility(View.VISIBLE);
            String thumb4Url = model.thumbUrl4;
            Glide.with(context).load(thumb4Url).into(ivThumb4);

            String title = CommonUtility.filterName(model.title4);
            tvTitle4.setText(title);

            // Slot 4 uses ids 4 to 7, which map to slot index 3 with "시작", "시작", "예약" and "추가".
            llBody4.setOnClickListener(new HomeHolderClickListener(listener, pos, 4));

            ivSing4.setOnClickListener(new HomeHolderClickListener(listener, pos, 5));
            ivReserved4.setOnClickListener(new HomeHolderClickListener(listener, pos, 6));
            ivAdd4.setOnClickListener(new HomeHolderClickListener(listener, pos, 7));
        } else {
            llBody4.setVisibility(View.INVISIBLE);
        }
    }

}
