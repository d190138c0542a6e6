/*
 * Base for the app's fragments: it builds the content view once and hands the same instance back
 * on every later onCreateView. It also offers a loading overlay and a no-data overlay that callers
 * add to a ViewGroup they pass in. A subclass supplies createFragmentView, which must return the
 * view, and then initView, which runs right after it. The overlays are inflated through mActivity,
 * so they can only be created after onAttach has run.
 */
package com.belnevia.app.im.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.viewuitil.ViewUtils;

public abstract class  BaseFragment extends Fragment  {
    protected View rootView;
    protected LinearLayout mLoadingView;
    private LinearLayout mNodataView;
    protected FragmentActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast needs the host to be a FragmentActivity; any other Activity throws
        // ClassCastException here.
        this.mActivity = (FragmentActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView outlives view destruction, so createFragmentView and initView run once per
        // fragment instance, not once per onCreateView call.
        if (rootView == null) {
            rootView = createFragmentView(inflater, container,savedInstanceState);
            initView();
        }
        // A View can have only one parent. The cached view may still hang in the old container,
        // and the framework's addView would throw IllegalStateException, so the view is detached
        // first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    private ViewGroup createLoadingLayout(){
        // A single overlay instance is created lazily and reused by every later showLoading call.
        if(mLoadingView != null){
            return mLoadingView;
        }else{
            mLoadingView = (LinearLayout)ViewUtils.getItemView(mActivity, R.layout.item_loading);
            mLoadingView.setBackgroundResource(android.R.color.transparent);
            return mLoadingView;
        }
    }

    protected void showLoading(ViewGroup rootView) {
        // addView throws if the overlay already has a parent, so each showLoading must be balanced
        // by hiddenLoading before it is shown again.
        rootView.addView(createLoadingLayout());
    }

    protected void hiddenLoading(ViewGroup rootView) {
        rootView.removeView(mLoadingView);
    }

    protected ViewGroup createNodataView(String tips){
        // tips only takes effect when the view is first created. Later calls return the cached
        // view with its first text, whatever tips they pass.
        if(mNodataView != null){
            return mNodataView;
        }else{
            mNodataView = (LinearLayout)ViewUtils.getItemView(mActivity,R.layout.item_nodata);
            TextView noDataTv = (TextView)mNodataView.findViewById(R.id.nodata_tv);
            if(!StringUtils.isBlank(tips)){
                noDataTv.setText(tips);
            }
            mNodataView.setBackgroundResource(android.R.color.transparent);
            return mNodataView;
        }
    }

    protected void showNodataView(ViewGroup rootView,String tips) {
        // Removing first lets showNodataView be called repeatedly without adding a view that
        // already has a parent.
        hiddenNoDataView(rootView);
        rootView.addView(createNodataView(tips));
    }

    protected void hiddenNoDataView(ViewGroup rootView) {
        rootView.removeView(mNodataView);
    }

    public abstract View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView();

}
