/*
 * Shows a grid of fifteen theme buttons, each mapped by onClick to a title from mTitle, an index,
 * a params string and a type. onViewCreated registers this fragment as the listener of every
 * button, so one switch on the view id handles them all. The jpa button alone sets type 2, passing
 * a bare id string instead of a watch URL and opening ActivityAllChinPL; every other button opens
 * ExtractorActivity with type 0 and its index. loadData and onUpdateUI do nothing here.
 */
package com.galvevik.socialdance.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.base.BaseFragment;
import com.galvevik.socialdance.main.ActivityAllChinPL;
import com.galvevik.socialdance.main.ExtractorActivity;

public class FragmentMoreSub3 extends BaseFragment implements View.OnClickListener {
    /**
     * Fifteen titles, slots 0–14; onClick picks a slot per button, mostly the same as the index it
     * sends.
     */
    public final String[] mTitle = new String[] {"메들리1", "메들리2", "8090 추억노래", "싸이월드 노래", "봄 추천곡", "여름 추천곡", "가을 추천곡", "겨울 추천곡",
    "캐롤", "비 오는날 노래", "눈 오는날 노래", "커버곡 추천", "행사 응원곡", "일본어 노래", "일본 발음 노래"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params of the XML root are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_more_sub_3, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each button sends its clicks to onClick below; the order of these calls does not matter.
        view.findViewById(R.id.f_more_sub_3_medley1).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_3_medley2).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_3_8090).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_3_cyworld).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_3_spring_sing).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_3_summer_sing).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_3_autumn_sing).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_3_winter_sing).setOnClickListener(this);

        view.findViewById(R.id.f_more_sub_3_chilom).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_3_rainy).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_3_snow).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_3_cover).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_3_event).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_3_jpa).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_3_jpakor).setOnClickListener(this);
    }

    @Override
    public void loadData(int pos, int page, Object tag) {

    }

    @Override
    public void onUpdateUI(int viewPagerPos, int recyclerViewPos, String tag, String query) {

    }

    @Override
    public String getTitle(int pos) {
        // Every position gets the same title.
        return "테마곡";
    }

    @Override
    public void onClick(View v) {
        String url = "";
        String title = "";
        // Stays 0 unless the jpa case sets 2, so 0 routes to ExtractorActivity.
        int type = 0;
        // If the id matches no case, index and type stay 0 and title and params stay empty, and
        // ExtractorActivity is still started.
        int index = 0;
        switch(v.getId()) {
            // The cases run out of mTitle order; each sets its own index before reading the title,
            // so reordering them changes nothing.
            case R.id.f_more_sub_3_chilom :
                index = 8;
                title = mTitle[index];
                url = "https://www.youtube.com/watch?v=dVwxZV78Yvs&list=PL5rkMpxC5Ex_uz9TAYyXj5ck3_yONJsBG";
                break;
            case R.id.f_more_sub_3_rainy :
                index = 9;
                title = mTitle[index];
                url = "https://www.youtube.com/watch?v=KaN-CnF9qJ8&list=PL5rkMpxC5Ex-CJXITUU4TZwXDsxQ3bZKZ";
                break;
            case R.id.f_more_sub_3_snow :
                index = 10;
                title = mTitle[index];
                url = "https://www.youtube.com/watch?v=9ZpCGDgsrJM&list=PL5rkMpxC5Ex-FVFVLMpH8ur7UEZRPup0R";
                break;
            case R.id.f_more_sub_3_cover :
                index = 11;
                title = mTitle[index];
                url = "https://www.youtube.com/watch?v=7Rll1FOJ_yU&list=PL5rkMpxC5Ex_dGekIerJMEirIdIqJ5Nvn";
                break;
            case R.id.f_more_sub_3_event :
                index = 12;
                title = mTitle[index];
                url = "https://www.youtube.com/watch?v=MfBD_5pSp1E&list=PLcGh1-iiT2oZOOAUaaa5gpkJTXIgmsIGj";
                break;
            case R.id.f_more_sub_3_jpa :
                index = 13;
                title = mTitle[index];
                // An id string, not a watch URL; type 2 below sends it to ActivityAllChinPL, which
                // gets no index extra.
                url = "UC1tk9F5-MGXEq4LWnjmrtpA";
                type = 2;
                break;
            case R.id.f_more_sub_3_jpakor :
                // This button sends index 13, the same index as the jpa button, while its title is
                // read from slot 14.
                index = 13;
                title = mTitle[14];
                url = "https://www.youtube.com/watch?v=WOWUqoqJ7sM&list=PLcGh1-iiT2oZCuiN-VmIl3bPOMmrTs_v-";
                break;
            case R.id.f_more_sub_3_medley1 :
                index = 0;
                title = mTitle[index];
                url = "https://www.youtube.com/watch?v=-QsYAb_GMSc&list=PL5rkMpxC5Ex8_-ZJRE2Eb_ZJPG1eFjqNh";
                break;
            case R.id.f_more_sub_3_medley2 :
                index = 1;
                title = mTitle[index];
                url = "https://www.youtube.com/watch?v=mF-xxNE8cKE&list=PLcGh1-iiT2oavKheut6v5lHlgUIoR2r1J";
                break;
            case R.id.f_more_sub_3_8090 :
                index = 2;
                title = mTitle[index];
                url = "https://www.youtube.com/watch?v=o4m3KXQUTLs&list=PLcGh1-iiT2oa_dglKmTKRg2DSbDDa3hSs";
                break;
            case R.id.f_more_sub_3_cyworld :
                index = 3;
                title = mTitle[index];
                url = "https://www.youtube.com/watch?v=B3eiaNqaCik&list=PL5rkMpxC5Ex9d9NsIwd2e6Q0k9oYIovDA";
                break;
            case R.id.f_more_sub_3_spring_sing :
                index = 4;
                title = mTitle[index];
                url = "https://www.youtube.com/watch?v=IdFKoPVy8T0&list=PLcGh1-iiT2obV6ZrusK_VqperIOIB9_Fc";
                break;
            case R.id.f_more_sub_3_summer_sing :
                index = 5;
                title = mTitle[index];
                url = "https://www.youtube.com/watch?v=IO1xwfuKXBc&list=PLcGh1-iiT2obUvRbvPlneCLbXtAVCAH0T";
                break;
            case R.id.f_more_sub_3_autumn_sing :
                index = 6;
                title = mTitle[index];
                url = "https://www.youtube.com/watch?v=56hmctfvywQ&list=PLcGh1-iiT2oYyojtA7ZR1i76VQwGPNtQG";
                break;
            case R.id.f_more_sub_3_winter_sing :
                index = 7;
                title = mTitle[index];
                url = "https://www.youtube.com/watch?v=2_i0Yj3TjFU&list=PLcGh1-iiT2ob6qeVGXIJbzvklQtizIgnJ";
                break;
        }

        // ExtractorActivity receives type, params, title and index; the other branch leaves out
        // the index.
        if (type != 2)
            ctx.startBaseActivity(new Intent(ctx, ExtractorActivity.class)
                .putExtra("type", type).putExtra("params", url).putExtra("title", title).putExtra("index", index));
        else
            ctx.startBaseActivity(new Intent(ctx, ActivityAllChinPL.class)
                    .putExtra("type", type).putExtra("params", url).putExtra("title", title));

    }
}
