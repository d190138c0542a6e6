/*
 * Common base for the app's screens, providing toolbar setup, loading and no-data overlays laid on
 * the window's decor view, keyboard hiding on touch, closing on a broadcast, and Umeng page
 * tracking. onCreate registers the "finish" receiver and sets mActivity, then calls the subclass's
 * createActivityView, where each subclass sets its layout. The toolbar and right-text helpers look
 * their views up in that layout, so they work only after setContentView. The receiver registered
 * in onCreate is unregistered in onDestroy.
 */
package com.belnevia.app.im.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.entity.Pager;
import com.belnevia.app.im.util.InputManagerUtils;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.viewuitil.ViewUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar mToolBar;

    /**
     * Same object as this, for anonymous listeners where this means the listener.
     */
    protected Activity mActivity;
    protected TextView mRightTv;
    protected LinearLayout mLoadingView;

    private LinearLayout mNodataView;

    private TextView mTitleTv;
    /**
     * Assigned only by setPager.
     */
    protected Pager mPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFinshFilter();
        mActivity = this;
        // Runs last, so subclass code can rely on mActivity and the finish receiver being set up.
        createActivityView(savedInstanceState);
    }

    public abstract void createActivityView(Bundle savedInstanceState);

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
    }

    /**
     * Each call finds the toolbar again, colours its title white, sets the back icon and installs
     * it as the support action bar. The current layout must contain a view with id toolbar.
     */
    protected Toolbar getToolBar() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        mToolBar.setTitleTextColor(getResourceColor(R.color.white));
        mToolBar.setNavigationIcon(getResourceDrawable(R.drawable.ic_back));
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return mToolBar;
    }

    protected void setToolBarTitle(String titleTv) {
        // Installs the toolbar first, so getSupportActionBar returns the bar that gets the title.
        getToolBar();
        getSupportActionBar().setTitle(titleTv);
    }

    protected void setTitleTv(String tilte) {
        if (mTitleTv != null) {
            mTitleTv.setText(tilte);
        }
    }

    protected void setRightTv(String rightTv) {
        mRightTv = (TextView) findViewById(R.id.right_tv);
        if (mRightTv != null) {
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(rightTv);
        }
    }

    /**
     * setRightTv must run first so that mRightTv has been looked up.
     */
    protected void setRightTvClickListener(View.OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
    }

    private ViewGroup createLoadingLayout() {
        // The loading view is inflated from item_loading once and reused after that.
        if (mLoadingView != null) {
            return mLoadingView;
        } else {
            mLoadingView = (LinearLayout) ViewUtils.getItemView(this, R.layout.item_loading);
            mLoadingView.setBackgroundResource(android.R.color.transparent);
            return mLoadingView;
        }
    }

    public void showLoading() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        // Removing first stops a second showLoading from adding a view that already has a parent,
        // which ViewGroup rejects.
        rootView.removeView(mLoadingView);
        rootView.addView(createLoadingLayout());
    }

    public void hiddenLoading() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        rootView.removeView(mLoadingView);
    }

    /**
     * Cached after the first build, so later calls return it unchanged: after
     * showNodataView("Empty"), a later showNodataView("Offline") still shows "Empty". An id of -1
     * leaves the image as laid out, and blank tips keep the layout's text.
     */
    protected ViewGroup createNodataView(int noDataResId, String tips) {
        if (mNodataView != null) {
            return mNodataView;
        }

        mNodataView = (LinearLayout) ViewUtils.getItemView(this, R.layout.item_nodata);
        ImageView noDataIv = (ImageView) mNodataView.findViewById(R.id.nodata_iv);
        if (noDataResId != -1) {
            noDataIv.setVisibility(View.VISIBLE);
            noDataIv.setBackgroundResource(noDataResId);
        }
        TextView noDataTv = (TextView) mNodataView.findViewById(R.id.nodata_tv);
        if (!StringUtils.isBlank(tips)) {
            noDataTv.setText(tips);
        }
        mNodataView.setBackgroundResource(android.R.color.transparent);
        return mNodataView;
    }

    protected void showNodataView(String tips) {
        // Removed first, for the same reason as in showLoading.
        hiddenNoDataView();
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        rootView.addView(createNodataView(-1, tips));
    }

    protected void showNodataView(int noDataResId, String tips) {
        hiddenNoDataView();
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        rootView.addView(createNodataView(noDataResId, tips));
    }

    protected void hiddenNoDataView() {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        rootView.removeView(mNodataView);
    }


    protected void setPager(BaseAdapter adapter) {
        mPager = new Pager(adapter);
    }

    protected String getStr(int resouceId) {
        return getResources().getString(resouceId);
    }

    private void initFinshFilter() {
        IntentFilter filter = new IntentFilter();
        // Any broadcast with action "finish" closes every BaseActivity whose receiver is still
        // registered.
        filter.addAction("finish");
        registerReceiver(mFinishReceiver, filter);
    }

    private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish".equals(intent.getAction())) {
                Log.e("#########", "I am " + getLocalClassName() + ",now finishing myself...");
                finish();
            }
        }
    };

    protected void hidenSoftKeyBoard() {
        // The keyboard is hidden from the view that held focus before the clear.
        View focusView = getCurrentFocus();
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down can hide the keyboard, and only when
        // InputManagerUtils.isShouldHideInput accepts the focused view and event; the event is
        // then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (InputManagerUtils.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other events go straight to the window, falling back to onTouchEvent when the window
        // does not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes the current screen.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking is kept paired between onResume and onPause.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(mFinishReceiver);
    }


    public String getResourceString(int stringId) {
        return getResources().getString(stringId);
    }

    public int getResourceColor(int colorId) {
        return getResources().getColor(colorId);
    }

    public Drawable getResourceDrawable(int drawableId) {
        return getResources().getDrawable(drawableId);
    }
}
