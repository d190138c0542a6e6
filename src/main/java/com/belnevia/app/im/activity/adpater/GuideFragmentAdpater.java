/*
 * Serves a caller-supplied list of fragments as ViewPager pages, one page per element, in list
 * order.
 */
package com.belnevia.app.im.activity.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the first-install guide.
 */
public class GuideFragmentAdpater extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public GuideFragmentAdpater(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so later changes to it change the pages; it must not be
        // null.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
