/*
 * Hosts a tabbed ViewPager of nine child pages: six FragmentMoreSub1 instances, then one each of
 * FragmentMoreSub2, FragmentMoreSub3 and FragmentMoreSub4. A search icon opens
 * ActivitySearchFront. Selecting a page calls that page's loadData with its position. The first
 * page is loaded through this fragment's own one-shot loadData, because page selection events do
 * not cover it. The page list lives in a field, so a rebuilt view reuses the same child fragments.
 */
package com.galvevik.socialdance.main.fragment;

import android.content.Intent;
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
import com.galvevik.socialdance.main.ActivitySearchFront;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

public class FragmentMore extends BaseFragment implements View.OnClickListener {

    /**
     * List order is tab order: a position from the pager indexes straight into this list.
     */
    public final ArrayList<BaseFragment> mFragments = new ArrayList<>();
    public ViewPager mViewPager;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ivSearch).setOnClickListener(this);

        //더보기 항목
        // Made once: a view made again for this same fragment shows the pages it already has.
        if (mFragments.isEmpty()) {
            // Six separate FragmentMoreSub1 instances; here the only thing telling them apart is
            // the position each receives as qid in loadData.
            mFragments.add(new FragmentMoreSub1());
            mFragments.add(new FragmentMoreSub1());
            mFragments.add(new FragmentMoreSub1());
            mFragments.add(new FragmentMoreSub1());
            mFragments.add(new FragmentMoreSub1());
            mFragments.add(new FragmentMoreSub1());
            mFragments.add(new FragmentMoreSub2());
            mFragments.add(new FragmentMoreSub3());
            mFragments.add(new FragmentMoreSub4());
        }

        mViewPager = view.findViewById(R.id.viewPager);
        SmartTabLayout tabLayout = view.findViewById(R.id.tabLayout);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //해당 화면을 선택했을때
                BaseFragment fragment = mFragments.get(position);
                // The position goes in as qid. A ViewPager does not report its initial page
                // through this callback on setup, so page 0 is loaded by loadData below instead.
                fragment.loadData(position, 0, null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        CbFragmentPagerAdapter adapter = new CbFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all nine pages alive, so their loaded lists
        // survive swiping between tabs.
        mViewPager.setOffscreenPageLimit(mFragments.size());

        tabLayout.setViewPager(mViewPager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more, null);
    }

    @Override
    public void onUpdateUI(int what, int value1, String value2, String value3) {

    }

    @Override
    public void loadData(int qid, int code, Object value) {
        if (isRefresh) {
            // One-shot guard. mFragments.get(0) needs onViewCreated to have filled the list
            // already; otherwise the list is empty and get(0) throws.
            isRefresh = false;

            BaseFragment fragment = mFragments.get(0);
            fragment.loadData(0, 0, null);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the search icon is registered with this listener, so only its id is handled.
        switch (view.getId()) {
            case R.id.ivSearch: {
                ctx.startBaseActivity(new Intent(ctx, ActivitySearchFront.class));
            }break;

        }
    }

}
