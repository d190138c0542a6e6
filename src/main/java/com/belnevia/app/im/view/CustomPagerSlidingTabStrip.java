/*
 * setViewPager builds the tabs, one equal-width TextView per adapter page, and a tap on a tab
 * calls setCurrentItem on the pager. The pager's scroll callbacks store the page position and
 * fraction, and onDraw slides the indicator from the tab at mCurrentPosition towards the next one
 * by that fraction. Page selection recolours the tab texts. The pager must already have its
 * adapter when setViewPager is called.
 */
package com.belnevia.app.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.app.im.R;

/**
 * Tab strip of a ViewPager: one text tab per page title of its adapter, spread over the width;
 * a tap selects the page, and the indicator line under the tabs follows the pager's scrolling.
 */
public class CustomPagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mSelectedColor;
    private final int mNormalColor;
    private ViewPager mPager;
    private int mCurrentPosition;
    private float mCurrentOffset;

    public CustomPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip's width so the weighted tabs share it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView, as a ViewGroup, skips onDraw by default; the indicator needs
        // onDraw to run.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSelectedColor = context.getResources().getColor(R.color.app_main);
        mNormalColor = context.getResources().getColor(R.color.text_title2);
        mIndicatorPaint.setColor(mSelectedColor);
        mIndicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // onPageScrolled reports the left page and how far, from 0 to 1, the next page has come
        // in; onPageSelected recolours the tabs once a page is chosen.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }
        });
        // Clears earlier tabs so the strip mirrors only the current adapter.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener selects its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Starts from the pager's current page with no partial offset, so the indicator and
        // colours are right before any scroll event arrives.
        mCurrentPosition = pager.getCurrentItem();
        mCurrentOffset = 0;
        updateTabColors(mCurrentPosition);
        invalidate();
    }

    private void updateTabColors(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == selected ? mSelectedColor : mNormalColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No tab at this position (an empty adapter or tabs not built yet) means no indicator is
        // drawn.
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // Between pages both edges interpolate linearly: with tab 0 at 0..100 px, tab 1 at
        // 100..220 px and offset 0.5, left is 50 and right is 160.
        if (next != null && mCurrentOffset > 0) {
            left += mCurrentOffset * (next.getLeft() - left);
            right += mCurrentOffset * (next.getRight() - right);
        }
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }
}
