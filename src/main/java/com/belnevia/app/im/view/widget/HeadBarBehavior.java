/*
 * Gets the list's touch events through onRecyclerViewTouch. While canPull allows it, both the
 * AppBarLayout and the dependent BelneviaRecyclerView found in onLayoutChild move down by half the
 * finger travel. On release they either settle at mRefreshDistance with mRefreshing set, which
 * blocks further pulls, or spring back to 0. onRefreshComple clears the flag and animates back.
 * setMyAppBarLayout must be called, since canPull needs the bar.
 */
package com.belnevia.app.im.view.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.MotionEvent;
import android.view.View;

/**
 * AppBarLayout behaviour of the home screen that adds pull to refresh: when the bar is fully
 * expanded and the list below it is at its top, a downward drag on the list (forwarded by
 * BelneviaRecyclerView) pulls the bar and the list down; released past the threshold it stays
 * pulled and calls AppBarRefreshListener.onRefresh until onRefreshComple.
 */
public class HeadBarBehavior extends AppBarLayout.Behavior implements BelneviaRecyclerView.RecyclerViewTouchListener {

    public interface AppBarRefreshListener {
        void onRefresh();
    }

    private AppBarRefreshListener mRefreshListener;
    private AppBarLayout mAppBarLayout;
    private View mScrollingView;
    private final int mRefreshDistance;
    private final int mMaxDistance;
    private float mLastY;
    private float mStartY;
    private boolean mPulling;
    private boolean mRefreshing;

    public HeadBarBehavior(Context context) {
        super();
        float density = context.getResources().getDisplayMetrics().density;
        // 64 dp of pull triggers a refresh; any pull is capped at 120 dp.
        mRefreshDistance = (int) (64 * density);
        mMaxDistance = (int) (120 * density);
    }

    public void setRefreshListener(AppBarRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setMyAppBarLayout(AppBarLayout appBarLayout) {
        mAppBarLayout = appBarLayout;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        // Finds the dependent list on each layout so the pull translation can move it together
        // with the bar.
        for (View view : parent.getDependents(abl)) {
            if (view instanceof BelneviaRecyclerView) {
                mScrollingView = view;
            }
        }
        return super.onLayoutChild(parent, abl, layoutDirection);
    }

    @Override
    public void onRecyclerViewTouch(MotionEvent event) {
        // Raw screen Y is used because the list itself is being translated, which would shift its
        // local coordinates during the drag.
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, moves are ignored so the views stay at the refresh offset.
                if (mRefreshing) {
                    break;
                }
                // A pull starts on the first downward move while canPull holds; mStartY is the
                // point it started from.
                if (!mPulling && y > mLastY && canPull()) {
                    mPulling = true;
                    mStartY = mLastY;
                }
                mLastY = y;
                if (mPulling) {
                    // The pull is half the finger travel, capped: a 200 px drag gives 100 px, and
                    // at density 2 the cap is 240 px.
                    float distance = Math.min((y - mStartY) / 2, mMaxDistance);
                    // Moving back above the start ends the pull and puts both views back at 0.
                    if (distance <= 0) {
                        mPulling = false;
                        distance = 0;
                    }
                    setPullOffset(distance, false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // The bar's current translation decides: at density 2 the threshold is 128 px,
                    // so a 150 px pull refreshes and snaps to 128, while a 100 px pull springs
                    // back.
                    if (mAppBarLayout.getTranslationY() >= mRefreshDistance) {
                        mRefreshing = true;
                        setPullOffset(mRefreshDistance, true);
                        if (mRefreshListener != null) {
                            mRefreshListener.onRefresh();
                        }
                    } else {
                        setPullOffset(0, true);
                    }
                }
                break;
        }
    }

    public void onRefreshComple() {
        mRefreshing = false;
        if (mAppBarLayout != null) {
            setPullOffset(0, true);
        }
    }

    private boolean canPull() {
        // A pull needs the bar fully expanded (offset 0) and a list that cannot scroll further up;
        // with no list found, only the bar is checked.
        return mAppBarLayout != null && getTopAndBottomOffset() == 0
                && (mScrollingView == null || !mScrollingView.canScrollVertically(-1));
    }

    private void setPullOffset(float offset, boolean animate) {
        // The bar always moves, and the list moves with it when one was found.
        View[] views = mScrollingView == null ? new View[]{mAppBarLayout} : new View[]{mAppBarLayout, mScrollingView};
        for (View view : views) {
            if (animate) {
                view.animate().translationY(offset).setDuration(200).start();
            } else {
                // Cancelling a running animation keeps a settling animation from overriding the
                // finger's position.
                view.animate().cancel();
                view.setTranslationY(offset);
            }
        }
    }
}
