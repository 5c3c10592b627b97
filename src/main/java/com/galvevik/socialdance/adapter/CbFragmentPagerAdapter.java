/*
 * Serves a fixed list of fragments as ViewPager pages, taking the page count, page content and tab
 * titles from that list.
 */
package com.galvevik.socialdance.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galvevik.socialdance.base.BaseFragment;

import java.util.ArrayList;

public class CbFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Every element must be a BaseFragment, since getPageTitle casts to it.
     */
    public final ArrayList mArrayFragment;

    public CbFragmentPagerAdapter(FragmentManager fm, ArrayList ArrayFragment) {
        super(fm);
        this.mArrayFragment = ArrayFragment;
    }

    @Override
    public int getCount() {
        return mArrayFragment.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) mArrayFragment.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

       // The title comes from the fragment itself and is "NoTitle" unless the subclass overrides
       // getTitle.
       return ((BaseFragment)mArrayFragment.get(position)).getTitle(position);
    }


}
