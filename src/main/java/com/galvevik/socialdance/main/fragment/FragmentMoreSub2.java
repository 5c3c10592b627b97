/*
 * Shows a grid of genre buttons, each opening a fixed source in ExtractorActivity. onViewCreated
 * registers this fragment as the click listener of all eight buttons, and onClick maps the clicked
 * view id to a group id, a list index, a title from mTitle and a params string, then packs them
 * into intent extras. loadData and onUpdateUI do nothing, so the fragment keeps no list state of
 * its own.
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

public class FragmentMoreSub2 extends BaseFragment implements View.OnClickListener {
    /**
     * Slots 0–7 are read by onClick through listId, or through groupId for the OST button, which
     * has value 1 in both.
     */
    public final String[] mTitle = new String[] {"추천 트로트", "OST", "미스터트롯", "미스터트롯(여자키)", "뮤지컬", "찬송가", "민요", "옛 노래"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params of the XML root are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_more_sub_2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.f_more_sub_2_popular).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_2_ost).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_2_mrtrot_man).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_2_mrtrot_woman).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_2_chone).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_2_corea).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_2_korea).setOnClickListener(this);
        view.findViewById(R.id.f_more_sub_2_old).setOnClickListener(this);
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
        return "음악 장르";
    }

    @Override
    public void onClick(View v) {
        // If the id matches no case, the intent still goes out with group 0, index 0 and an empty
        // title and params.
        int groupId = 0, listId = 0;
        String title = "";
        String url = "";
        switch(v.getId()) {
            case R.id.f_more_sub_2_popular :
                groupId = 0;
                // listId is still 0 here, so the title comes from mTitle[0].
                title = mTitle[listId];
                url = "https://www.youtube.com/watch?v=ZxDZ33G1LyY&list=PL5rkMpxC5Ex-7zs7EBR5eKkAW0JzaB92D";
                break;
            case R.id.f_more_sub_2_ost :
                // Only this button sets group 1, and its params is a plain text rather than a
                // watch URL, so the receiving activity gets type 1 with it.
                groupId = 1;
                listId = 1;
                title = mTitle[groupId];
                url = "TJ노래방 OST";
                break;
            case R.id.f_more_sub_2_mrtrot_man :
                groupId = 0;
                listId = 2;
                title = mTitle[listId];
                url = "https://www.youtube.com/watch?v=ofL21_1BIWg&list=PL5rkMpxC5Ex9iigniUIKjCLVWPJgMnRux";
                break;
            case R.id.f_more_sub_2_mrtrot_woman :
                groupId = 0;
                listId = 3;
                title = mTitle[listId];
                url = "https://www.youtube.com/watch?v=ojP47dy136o&list=PL5rkMpxC5Ex_6FLcrRg1jQ0WBeMlY6v-l";
                break;
            case R.id.f_more_sub_2_chone :
                groupId = 0;
                listId = 4;
                title = mTitle[listId];
                url = "https://www.youtube.com/watch?v=Kxi2EF-OgPE&list=PL5rkMpxC5Ex-HpK-mLFgUkMQkx_VFImsh";
                break;
            case R.id.f_more_sub_2_corea :
                groupId = 0;
                listId = 5;
                title = mTitle[listId];
                url = "https://www.youtube.com/watch?v=kwFGWAyrWQg&list=PLcGh1-iiT2oZKxkcocQGjQii1GpUO26gv";
                break;
            case R.id.f_more_sub_2_korea :
                groupId = 0;
                listId = 6;
                title = mTitle[listId];
                url = "https://www.youtube.com/watch?v=Nxuto7B30VM&list=PLcGh1-iiT2oYcU-9B1NyKWF5pjFOxGbIm";
                break;
            case R.id.f_more_sub_2_old :
                groupId = 0;
                listId = 7;
                title = mTitle[listId];
                url = "https://www.youtube.com/watch?v=20dJlORvLWk&list=PLcGh1-iiT2oa85uLY6ZPe6-cIKGKXBiIA";
                break;
        }
        // The ExtractorActivity intent also carries the list index; the ActivityAllChinPL intent
        // carries only type, params and title.
        if (groupId != 2)
            ctx.startBaseActivity(new Intent(ctx, ExtractorActivity.class)
                    .putExtra("type", groupId).putExtra("params", url).putExtra("title", title).putExtra("index", listId));
        else
            ctx.startBaseActivity(new Intent(ctx, ActivityAllChinPL.class)
                    .putExtra("type", groupId).putExtra("params", url).putExtra("title", title));
    }
}
