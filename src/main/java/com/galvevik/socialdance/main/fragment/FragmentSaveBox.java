package com.galvevik.socialdance.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.galvevik.socialdance.R;
import com.galvevik.socialdance.adapter.CbFragmentPagerAdapter;
import com.galvevik.socialdance.base.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

/**
 * 보관함 탭: 녹음목록 (FragmentSaveBoxSub3), 녹화목록 (FragmentSaveBoxSub4). loadData, onPause2,
 * permissionResult and onRestart go on to the page shown.
 */
public class FragmentSaveBox extends BaseFragment {

    public final ArrayList<BaseFragment> mFragments = new ArrayList<>();
    public ViewPager mViewPager;
    public int mCurPos = 0;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // List order is tab order. Made once: a view made again for this same fragment shows the
        // pages it already has.
        if (mFragments.isEmpty()) {
            mFragments.add(new FragmentSaveBoxSub3());
            mFragments.add(new FragmentSaveBoxSub4());
        }

        mViewPager = view.findViewById(R.id.viewPager);
        SmartTabLayout tabLayout = view.findViewById(R.id.tabLayout);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page left is paused (its player stopped) before the new page loads.
                mFragments.get(mCurPos).onPause2();
                mCurPos = position;
                mFragments.get(position).loadData(position, 0, null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        CbFragmentPagerAdapter adapter = new CbFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(mFragments.size());

        tabLayout.setViewPager(mViewPager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_savebox, null);
    }

    @Override
    public void onUpdateUI(int what, int value1, String value2, String value3) {
    }

    /**
     * Every call (tab selected) reloads the page shown.
     */
    @Override
    public void loadData(int qid, int code, Object value) {
        mFragments.get(mCurPos).loadData(mCurPos, code, value);
    }

    @Override
    public void onPause2() {
        mFragments.get(mCurPos).onPause2();
    }

    @Override
    public void permissionResult(int requestCode) {
        mFragments.get(mCurPos).permissionResult(requestCode);
    }

    @Override
    public void onRestart() {
        mFragments.get(mCurPos).onRestart();
    }
}
