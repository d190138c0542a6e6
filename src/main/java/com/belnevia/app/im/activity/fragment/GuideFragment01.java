/*
 * First guide page, which animates two images in sequence. startAnimation slides the ling image in
 * from 800 px to the right over 1000 ms, then drops the belnevia image from 800 px above over 3000
 * ms. resetAnimator stops the sequence and hides both images, so the page can be replayed from
 * scratch. Both methods use the views found in initView, so they need the fragment's view to have
 * been created first.
 */
package com.belnevia.app.im.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belnevia.app.im.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class GuideFragment01 extends BaseFragment {
    ImageView mLingIv;
    ImageView mBelneviaIv;

    AnimatorSet animatorSet;

    public static GuideFragment01 getInstance() {
        GuideFragment01 guideFragment01 = new GuideFragment01();
        return guideFragment01;
    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout's root is inflated without parent layout params.
        rootView = inflater.inflate(R.layout.fragment_guide_01,null);
        return rootView;
    }

    @Override
    public void initView(){
        mBelneviaIv = ButterKnife.findById(rootView,R.id.belnevia_iv);
        mLingIv = ButterKnife.findById(rootView,R.id.ling_iv);
    }

    public void startAnimation() {
        animatorSet = new AnimatorSet();
        ObjectAnimator lingAnimator = ObjectAnimator.ofFloat(mLingIv, "translationX",800f,0f);
        // The ling image is shown at once because its animator starts immediately from the 800 px
        // offset.
        mLingIv.setVisibility(View.VISIBLE);
        lingAnimator.setInterpolator(new OvershootInterpolator());
        lingAnimator.setDuration(1000);

        ObjectAnimator belneviaAnimator = ObjectAnimator.ofFloat(mBelneviaIv,"translationY",-800f,0f);
        // The listener shows the belnevia image only when its own animator starts, which is after
        // the ling slide. Until then it does not sit visible at its resting place for the first
        // 1000 ms.
        belneviaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBelneviaIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        belneviaAnimator.setDuration(3000);
        belneviaAnimator.setInterpolator(new OvershootInterpolator());

        // after() chains the two: the ling image moves during 0–1000 ms and the belnevia image
        // during 1000–4000 ms.
        animatorSet.play(belneviaAnimator).after(lingAnimator);
        animatorSet.start();
    }

    public void resetAnimator(){
        if(animatorSet != null && animatorSet.isRunning()){
            // end() jumps the running animators to their final values, translation 0. The views
            // are then set GONE so the next startAnimation begins hidden.
            animatorSet.end();
        }
        mBelneviaIv.setVisibility(View.GONE);
        mLingIv.setVisibility(View.GONE);
    }
}
