/*
 * Shows the user's orders as fragment pages in a ViewPager with a tab strip above it. The page set
 * and titles come from OrderListManagerAdapter, and the toolbar back button finishes the activity.
 */
package com.belnevia.app.im.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.adpater.OrderListManagerAdapter;
import com.belnevia.app.im.view.CustomPagerSlidingTabStrip;

public class OrderListActivity extends BaseActivity {
    private ViewPager mOrderListViewPager;
    private OrderListManagerAdapter mOrderListAdapter;

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_list);
        findViews();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void findViews() {
        mOrderListViewPager = (ViewPager) findViewById(R.id.order_list_viewPager);
    }

    private void init() {
        initToolbar();
        mOrderListAdapter = new OrderListManagerAdapter(getSupportFragmentManager());
        // The adapter must be set before the tab strip is bound, because the strip builds its tabs
        // from the pager's adapter.
        mOrderListViewPager.setAdapter(mOrderListAdapter);

        CustomPagerSlidingTabStrip tabs = (CustomPagerSlidingTabStrip) findViewById(R.id.order_list_tabs);
        tabs.setViewPager(mOrderListViewPager);
    }

    private void initToolbar() {
        setToolBarTitle("我的订单");
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.this.finish();
            }
        });
    }
}
