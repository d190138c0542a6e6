// Stand-in for Android-PullToRefresh's PullToRefreshBase: pull down past a threshold while at the top to refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Here only a downward pull while the inner view is at its top can start a refresh, and the header
 * is only shown or hidden. The library instead uses a loading layout that slides in with the pull,
 * and it can also pull from the end.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final TextView mHeader;
    protected final T mRefreshableView;
    private final int mTouchSlop, mThreshold;
    private OnRefreshListener<T> mOnRefreshListener;
    private float mDownY;
    private boolean mPulling, mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setPadding(0, mThreshold / 3, 0, mThreshold / 3);
        mHeader.setVisibility(GONE);
        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Makes the inner view; it shows {@link #mHeader} at its top. */
    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkPullStart(ev.getY() - mDownY);
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkPullStart(dy);
                if (mPulling) {
                    mHeader.setText(dy >= mThreshold ? "松开刷新" : "下拉刷新");
                    mHeader.setVisibility(VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mPulling) {
                    break;
                }
                mPulling = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy >= mThreshold) {
                    mRefreshing = true;
                    mHeader.setText("正在刷新...");
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                } else {
                    mHeader.setVisibility(GONE);
                }
                break;
        }
        return true;
    }

    private void checkPullStart(float dy) {
        if (!mPulling && !mRefreshing && dy > mTouchSlop && isReadyForPull()) {
            mPulling = true;
        }
    }
}
