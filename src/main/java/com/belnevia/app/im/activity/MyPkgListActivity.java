/*
 * Shows the package list as tabbed pages: MyPkgListManagerAdapter supplies fragments to a
 * ViewPager, and a CustomPagerSlidingTabStrip bound to that pager shows the tabs.
 */
package com.belnevia.app.im.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.adpater.MyPkgListManagerAdapter;
import com.belnevia.app.im.view.CustomPagerSlidingTabStrip;

public class MyPkgListActivity extends BaseActivity {

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_pkg_list);
        findViews();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set in findViews, which createActivityView calls before init uses it.
     */
    public ViewPager mPkgListViewPager;

    private MyPkgListManagerAdapter mPkgListAdapter;

    private void findViews(){
        mPkgListViewPager = (ViewPager) findViewById(R.id.my_pkg_list_viewPager);
    }

    private void init(){
        initToolbar();

        // Built on the support fragment manager, which holds the page fragments.
        mPkgListAdapter = new MyPkgListManagerAdapter(getSupportFragmentManager());
        mPkgListViewPager.setAdapter(mPkgListAdapter);
        CustomPagerSlidingTabStrip tabs = (CustomPagerSlidingTabStrip) findViewById(R.id.my_pkg_list_tabs);
        // The adapter is set first so the strip finds the pages when it is bound.
        tabs.setViewPager(mPkgListViewPager);

    }

    private void initToolbar() {
        setToolBarTitle("包裹列表");
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation finishes the activity directly rather than going through
                // onBackPressed.
                finish();
            }
        });
    }

}
