/*
 * Shows five buttons, each opening ExtractorActivity on a fixed playlist URL with type 0, one
 * shared title, and an index from 0 to 4 telling which button was pressed. onViewCreated registers
 * this fragment as the click listener of all five, and onClick picks the URL and index by view id.
 */
package com.galvevik.socialdance.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.base.BaseFragment;
import com.galvevik.socialdance.main.ExtractorActivity;

public class FragmentMoreSub4 extends BaseFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params of the XML root are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_more_sub_4, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.f_more_sub_4_main).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_4_famous).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_4_solo).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_4_bestmix).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_4_bestcoal).setOnClickListener(this);
    }

    @Override
    public void loadData(int pos, int page, Object tag) {

    }

    @Override
    public void onUpdateUI(int viewPagerPos, int recyclerViewPos, String tag, String query) {

    }

    @Override
    public String getTitle(int pos) {
        // Every position gets the same title, the same text that onClick sends as the title extra.
        return "MR 키변경";
    }

    @Override
    public void onClick(View v) {
        String url ="";
        // Shared by all five buttons, so ExtractorActivity tells them apart only by index and
        // params.
        String title = "MR 키변경";
        // If the id matches no case, index stays 0 and params stays empty, yet the activity is
        // still started.
        int index = 0;
        switch(v.getId()) {
            case R.id.f_more_sub_4_main :
                index = 0;
                url = "https://www.youtube.com/watch?v=3duS7p-H6KQ&list=PL5rkMpxC5Ex8tdroQp2WDyclFGRvB2jGt";
            break;
            case R.id.f_more_sub_4_famous :
                index = 1;
                url = "https://www.youtube.com/watch?v=rxgNUR-H01A&list=PL5rkMpxC5Ex-ZpJY7lzBUuYvV7Lz7AnM8";
            break;
            case R.id.f_more_sub_4_solo :
                index = 2;
                url = "https://www.youtube.com/watch?v=oPIVgo2k33w&list=PL5rkMpxC5Ex-Y4BtJVwggHnOXJwXHv5gm";
            break;
            case R.id.f_more_sub_4_bestmix :
                index = 3;
                url = "https://www.youtube.com/watch?v=Z3BXkjsCZvM&list=PL5rkMpxC5Ex8d_tF1USCV7IRjsyKU1e6-";
            break;
            case R.id.f_more_sub_4_bestcoal :
                index = 4;
                url = "https://www.youtube.com/watch?v=aZtiRXaJsL8&list=PL5rkMpxC5Ex-iqVzOjMf5N5dQyVTFOH93";
            break;
        }
        // The type is fixed at 0 for every button, so this screen always opens ExtractorActivity.
        ctx.startBaseActivity(new Intent(ctx, ExtractorActivity.class)
                .putExtra("type", 0).putExtra("params", url).putExtra("title", title).putExtra("index", index));

    }
}
