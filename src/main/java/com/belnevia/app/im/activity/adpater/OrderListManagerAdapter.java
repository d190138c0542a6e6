/*
 * Builds the order list tabs: every page is a new OrderListFragment told its tab through the
 * "type" argument, titled from a fixed array.
 */
package com.belnevia.app.im.activity.adpater;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnevia.app.im.activity.fragment.OrderListFragment;

/**
 * Tabs of the order list; the page index is the OrderListFragment "type" (0 unfinished,
 * 1 finished, 2 all).
 */
public class OrderListManagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"未完成", "已完成", "全部"};

    public OrderListManagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        // The position itself becomes the type, so position 2 gives type 2; reordering TITLES
        // changes which title labels which type.
        args.putInt("type", position);
        fragment.setArguments(args);
        return fragment;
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
