/*
 * Acts as the launch screen. Returning users see a logo for one second and are sent to
 * MainActivity or LoginActivity, while a first install gets a four-page ViewPager guide. During a
 * swipe, onPageScrolled cross-fades the views of the leaving and arriving fragments by the scroll
 * offset. onPageSelected resets animations and starts the new page's one. The fragments list and
 * guideFragment fields are filled only on the first-install path, and the paging callbacks read
 * them.
 */
package com.belnevia.app.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.adpater.GuideFragmentAdpater;
import com.belnevia.app.im.activity.fragment.GuideFragment01;
import com.belnevia.app.im.activity.fragment.GuideFragment02;
import com.belnevia.app.im.activity.fragment.GuideFragment03;
import com.belnevia.app.im.activity.fragment.GuideFragment04;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaUser;
import com.facebook.drawee.view.SimpleDraweeView;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private Handler mUiHandler=new Handler();
    private TextView mBuildModeTv;
    private ViewPager mPager;
    private GuideFragmentAdpater guideImageAdapter;
    private ArrayList<View> views;
    private RelativeLayout mGuideRl;
    private PageIndicator mIndicator;
    private SimpleDraweeView mLogoIv;
    private BelneviaUser belneviaUser=null;
    /**
     * Offset from the previous onPageScrolled call, compared with the current one to pick
     * mDirection.
     */
    private float lastOffset = 0;
    private float degrees = 25;
    /**
     * Direction codes stored in mDirection: mLeft while the offset grows, mRight while it shrinks,
     * mNone at rest.
     */
    private int mLeft=1;
    private int mRight=2;
    private int mNone=0;
    private int mDirection=mNone;

    GuideFragment01 guideFragment01;
    GuideFragment02 guideFragment02;
    GuideFragment03 guideFragment03;
    GuideFragment04 guideFragment04;
    List<Fragment> fragments;


    @Override
    public void createActivityView(Bundle savedInstanceState) {
        // A launcher start on top of an already running task: drop this duplicate instance
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            // Only a plain launcher start (MAIN action with LAUNCHER category) is dropped; other
            // intents still build this screen when it is not the task root.
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)&&action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_guide);
        mGuideRl= (RelativeLayout) findViewById(R.id.guide_rl);
        mLogoIv= (SimpleDraweeView) findViewById(R.id.logo_iv);
        mBuildModeTv= (TextView) findViewById(R.id.build_mode_tv);
        mBuildModeTv.setText("");
        // Not a first install: logo only, then routing after 1000 ms through mUiHandler, whose
        // pending callbacks onDestroy removes.
        if (!AppSetting.getInstance().isFirstInstall()) {
            mLogoIv.setVisibility(View.VISIBLE);
            mGuideRl.setVisibility(View.GONE);
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToActivityByIsLogin();
                }
            }, 1000);
        } else {
            mLogoIv.setVisibility(View.GONE);
            mGuideRl.setVisibility(View.VISIBLE);

            guideImageAdapter= new GuideFragmentAdpater(getSupportFragmentManager(),getGuideFragments());
            mPager= (ViewPager) findViewById(R.id.pager);
            mPager.setAdapter(guideImageAdapter);
            // A limit of 5 is more than the four pages, so every guide fragment stays attached and
            // onPageScrolled can fade any of their views.
            mPager.setOffscreenPageLimit(5);
            mPager.addOnPageChangeListener(this);
            // The pager does not call onPageSelected for its starting page, so page 0's animation
            // is started by hand after the pager's pending work.
            mPager.post(new Runnable() {
                @Override
                public void run() {
                    onPageSelected(0);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // A user who leaves during the logo is not sent on to the next screen.
        mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private List<Fragment> getGuideFragments(){
        // The list and each fragment are also kept in fields that onPageScrolled, onPageSelected
        // and resetPagerState read; the order added is the page order.
        fragments= new ArrayList<>();
        guideFragment01=GuideFragment01.getInstance();
        guideFragment02=GuideFragment02.getInstance();
        guideFragment03=GuideFragment03.getInstance();
        guideFragment04=GuideFragment04.getInstance();
        fragments.add(guideFragment01);
        fragments.add(guideFragment02);
        fragments.add(guideFragment03);
        fragments.add(guideFragment04);
        return fragments;
    }
    /**
     * A cached user with an address goes to MainActivity; a missing user or a null address goes to
     * LoginActivity, and this screen finishes either way.
     */
    private void goToActivityByIsLogin() {

        belneviaUser=AppSetting.getInstance().getBelneviaUser();
        if (belneviaUser!=null&&belneviaUser.getAddress()!=null){
            startActivity(new Intent(mActivity,MainActivity.class));
        }else {
            startActivity(new Intent(mActivity,LoginActivity.class));
        }
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offsets at or below 0.00001 count as at rest. Example: 0.2 then 0.35 gives mLeft, 0.35
        // then 0.3 gives mRight.
        if (positionOffset > 0.00001) {
            if (lastOffset < positionOffset) {
                mDirection=mLeft;
            } else if (lastOffset > positionOffset) {
                mDirection=mRight;
            }
        } else {
            mDirection=mNone;
        }
        lastOffset = positionOffset;
        // Cross-fades page position with the next one: at offset 0.3 the current view gets alpha
        // 0.7 and the next 0.3. The position < 3 check keeps position + 1 inside the four-item
        // list.
        if (positionOffset > 0) {
            if (mDirection==mLeft) {
                fragments.get(position).getView().setAlpha(1.0f - positionOffset);
                if (position < 3) {
                    fragments.get(position + 1).getView().setAlpha(positionOffset);
                }
            } else if (mDirection==mRight) {
                fragments.get(position).getView().setAlpha(1.0f - positionOffset);
                if (position < 3) {
                    fragments.get(position + 1).getView().setAlpha(positionOffset);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Each selection clears the direction and resets animations before starting only the
        // chosen page's animation.
        mDirection=mNone;
        resetPagerState();
        // Cases cover pages 0 to 3, the whole adapter; pages 2 and 3 use startAnimator rather than
        // startAnimation.
        switch (position){
            case 0:
                guideFragment01.startAnimation();
                break;
            case 1:
                guideFragment02.startAnimation();
                break;
            case 2:
                guideFragment03.startAnimator();
                break;
            case 3:
                guideFragment04.startAnimator();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }
    public void resetPagerState(){
        guideFragment01.resetAnimator();
        guideFragment02.resetAnimator();
        guideFragment04.resetAnimator();
    }
}
