/*
 * Provides the two tabs of the package list, pairing each fixed title with a fragment that getItem
 * creates anew on each call.
 */
package com.belnevia.app.im.activity.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnevia.app.im.activity.fragment.MyPkgListCommentFragment;
import com.belnevia.app.im.activity.fragment.MyPkgListUnCommentFragment;

/**
 * Tabs of the package list: packages in service (type 0) and commented packages (type 1).
 */
public class MyPkgListManagerAdapter extends FragmentPagerAdapter {

    /**
     * The length of this array sets the page count: page 0 is the in-service tab, page 1 the
     * commented tab.
     */
    private static final String[] TITLES = {"服务中", "已评价"};

    public MyPkgListManagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gets the commented fragment.
        return position == 0 ? new MyPkgListUnCommentFragment() : new MyPkgListCommentFragment();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
