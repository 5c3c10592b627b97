/*
 * Shows results for GSController.INSTANCE.query in two FragmentSearch pages under a tab strip. It
 * also hosts a sheet for adding one chosen song to a playlist or to bookmarks. Fragments open the
 * sheet through showAddItemSheet, which stores the song in favorItem. The sheet's buttons read
 * favorItem, then close the sheet through the ivClose handler, which clears it. Each page loads
 * its data when selected, with its page index passed to loadData.
 */
package com.galvevik.socialdance.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.CbFragmentPagerAdapter;
import com.galvevik.socialdance.base.BaseActivity;
import com.galvevik.socialdance.base.BaseFragment;
import com.galvevik.socialdance.controller.GSController;
import com.galvevik.socialdance.db.SQLiteHandler;
import com.galvevik.socialdance.main.fragment.FragmentSearch;
import com.galvevik.socialdance.model.YTModel;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

public class ActivitySearch extends BaseActivity implements View.OnClickListener {

    public ViewPager mViewPager;
    public final ArrayList mFragments = new ArrayList();
    /**
     * Song the open sheet acts on; it is reset to null whenever the sheet is closed.
     */
    public YTModel favorItem = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restartApp();
            return;
        }
        setBaseContentView(R.layout.activity_search);

        findViewById(R.id.ivBack).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(GSController.INSTANCE.query);

        mFragments.add(new FragmentSearch());
        // Two instances of the same fragment; only the page index passed to loadData tells them
        // apart.
        mFragments.add(new FragmentSearch());

        mViewPager = findViewById(R.id.viewpager);
        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
        viewPagerTab.setDistributeEvenly(true);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                ((BaseFragment) mFragments.get(index)).loadData(index, 0, null);
            }
        });
        mViewPager.setAdapter(new CbFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        // Keeps both pages alive, so switching tabs does not destroy a page. onPageSelected still
        // calls loadData again on each switch.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        viewPagerTab.setViewPager(mViewPager);

        // 첫 페이지는 onPageSelected가 오지 않으므로 직접 불러옴
        mViewPager.post(new Runnable() {
            public void run() {
                ((BaseFragment) mFragments.get(0)).loadData(0, 0, null);
            }
        });

        // 플레이리스트에 추가하기
        findViewById(R.id.layPlList).setOnClickListener(view -> {
            // addPlFile must be set before the close below, because the close handler sets
            // favorItem to null.
            GSController.INSTANCE.addPlFile = favorItem;
            startBaseActivity(new Intent(ActivitySearch.this, ActivityMyPL.class));
            findViewById(R.id.ivClose).performClick();
        });

        // 즐겨찾기에 추가
        findViewById(R.id.layBookMark).setOnClickListener(view -> {
            String msg;
            // The boolean from addBookMark picks the message: true shows the added text, false
            // shows the already-added text.
            if (SQLiteHandler.INSTANCE.addBookMark(ActivitySearch.this, favorItem))
                msg = "즐겨찾기에 추가되었습니다.";
            else
                msg = "이미 추가된 노래입니다.";
            showAlert(msg);
            findViewById(R.id.ivClose).performClick(); // 추가창 닫기
        });

        // 추가창 닫기
        findViewById(R.id.ivClose).setOnClickListener(view -> { // 추가창 닫기
            favorItem = null;
            findViewById(R.id.layAddItem).setVisibility(View.GONE);
        });
    }

    @Override
    public final void onUpdateUI(int resultCode, int type, String data_code, String data_json_string) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack: finish(); break;
        }
    }

    @Override
    public final void showAddItemSheet(YTModel item) {
        // A visible sheet and a non-null favorItem go together; the ivClose handler undoes both.
        this.favorItem = item;
        findViewById(R.id.layAddItem).setVisibility(View.VISIBLE); // 추가창 시작
    }
}
