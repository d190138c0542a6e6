/*
 * Draws a vertical picker from a WheelAdapter and turns touch into item changes. Drags go through
 * scrollItems, which converts pixel movement into a new current item plus a leftover
 * mScrollOffset. Flings run a Scroller whose steps computeScroll feeds into the same scrollItems,
 * and justify then animates the leftover offset back to zero. setCurrentItem wraps or clamps the
 * index and notifies listeners only on a real change.
 */
package com.belnevia.app.im.util.viewuitil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows the adapter's items around the current one, which is drawn
 * highlighted in the middle band. Dragging or flinging changes the current item; the listeners
 * hear every change.
 */
public class WheelView extends View {

    /**
     * onDraw paints one extra row on each side (half = 5 / 2 + 1 = 3, so 7 rows), which keeps rows
     * sliding in from being cut off.
     */
    private static final int VISIBLE_ITEMS = 5;

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final int mItemHeight;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mMinFlingVelocity;
    /**
     * Pixel shift of the rows from the rest position of mCurrentItem. scrollItems keeps it within
     * half a row either way, and justify drives it back to 0.
     */
    private int mScrollOffset;
    /**
     * Last Scroller y already consumed; reset to 0 before each fling or settle because both start
     * at y = 0.
     */
    private int mLastScrollerY;
    /**
     * Y of the touch already applied; only whole pixels are consumed, so fractions carry over to
     * the next move.
     */
    private float mLastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mItemPaint.setTextSize(16 * density);
        mItemPaint.setColor(0xFF999999);
        mItemPaint.setTextAlign(Paint.Align.CENTER);
        mCurrentPaint.setTextSize(18 * density);
        mCurrentPaint.setColor(0xFF333333);
        mCurrentPaint.setTextAlign(Paint.Align.CENTER);
        mCurrentPaint.setFakeBoldText(true);
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(density);
        mItemHeight = (int) (40 * density);
        mScroller = new Scroller(context);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // Drops any leftover offset and stops a running fling, so the new items start at rest;
        // mCurrentItem is kept as it is.
        mScrollOffset = 0;
        mScroller.forceFinished(true);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (mCyclic) {
            // The double modulo also wraps negatives: with 10 items, -1 % 10 is -1, plus 10 gives
            // 9.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        // Listeners hear only a real change of the normalised index; invalidate still runs so a
        // changed offset is redrawn.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
        int count = itemsCount();
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half && count > 0; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            Paint paint = i == 0 ? mCurrentPaint : mItemPaint;
            // Row i sits i rows from the centre, shifted by mScrollOffset. Subtracting half of
            // descent + ascent centres the glyphs on that row's midline.
            float baseline = centerY + i * mItemHeight + mScrollOffset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The finger takes over from a running fling, and the parent is told not to
                // intercept, so a scrolling container cannot steal the drag.
                mScroller.forceFinished(true);
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - mLastY);
                if (dy != 0) {
                    mLastY += dy;
                    scrollItems(dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second; a fast release flings, and a slow one only
                // settles the nearest row into the band.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mLastScrollerY = 0;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // The fling starts at y = 0 with near-unbounded limits. When the wheel is not
                    // cyclic, the real stop is the clamping in scrollItems, which also halts the
                    // Scroller at either end.
                    mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    /** Moves the items by dy pixels (down is positive); the item nearest the middle becomes current. */
    private void scrollItems(int dy) {
        // pos is the scroll position in pixels from item 0: with 40 px rows, current item 2,
        // offset 0 and a drag of -50 (finger up), pos = 80 - 0 + 50 = 130.
        int pos = mCurrentItem * mItemHeight - mScrollOffset - dy;
        if (!mCyclic) {
            // When the wheel is not cyclic, pos stays in [0, (count - 1) rows], so the first and
            // last items cannot be dragged past the centre.
            int max = (itemsCount() - 1) * mItemHeight;
            if (pos < 0 || pos > max) {
                pos = Math.max(0, Math.min(pos, max));
                mScroller.forceFinished(true);
            }
        }
        // Rounds to the nearest row: floor((130 + 20) / 40) = 3, and the offset becomes 3 * 40 -
        // 130 = -10, so item 3 is drawn 10 px above the centre.
        int item = (int) Math.floor((pos + mItemHeight / 2f) / mItemHeight);
        mScrollOffset = item * mItemHeight - pos;
        setCurrentItem(item);
    }

    /** Scrolls the current item back into the middle band. */
    private void justify() {
        if (mScrollOffset != 0) {
            mLastScrollerY = 0;
            // Scrolls from 0 to -mScrollOffset over 200 ms; scrollItems subtracts each step from
            // the offset until it reaches exactly 0.
            mScroller.startScroll(0, 0, 0, -mScrollOffset, 200);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame passes the Scroller's movement since the last frame to scrollItems. When a
        // fling ends, justify starts the settle; when the settle ends, the offset is already 0 and
        // justify does nothing.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            scrollItems(y - mLastScrollerY);
            mLastScrollerY = y;
            if (mScroller.isFinished()) {
                justify();
            } else {
                postInvalidate();
            }
        }
    }
}
