/*
 * Second guide page. The ling image slides in from 800 px to the right, then three chat text views
 * fade in one after another. startAnimation builds a new AnimatorSet on each call and keeps it in
 * animatorSet. resetAnimator ends that set and hides all four views, ready for another run. Both
 * methods use the views found in initView, so the fragment's view must exist before they are
 * called.
 */
package com.belnevia.app.im.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnevia.app.im.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class GuideFragment02 extends BaseFragment {

    ImageView mLingIv;
    private TextView mChatting01Tv;
    private TextView mChatting02Tv;
    private TextView mChatting03Tv;

    AnimatorSet animatorSet;

    public static GuideFragment02 getInstance() {
        GuideFragment02 guideFragment02 = new GuideFragment02();
        return guideFragment02;
    }

    private GuideFragment02 mInstance;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide_02,null);
        return rootView;
    }

    @Override
    public void initView(){
        mLingIv = ButterKnife.findById(rootView,R.id.ling_iv);
        mChatting01Tv = (TextView)rootView.findViewById(R.id.chatting_01_tv);
        mChatting02Tv = (TextView)rootView.findViewById(R.id.chatting_02_tv);
        mChatting03Tv = (TextView)rootView.findViewById(R.id.chatting_03_tv);
    }

    public void startAnimation(){
        animatorSet = new AnimatorSet();
        ObjectAnimator lingAnimator = ObjectAnimator.ofFloat(mLingIv, "translationX",800f,0f);
        // The ling image is made visible before the set starts because its slide is the first
        // step.
        mLingIv.setVisibility(View.VISIBLE);
        lingAnimator.setInterpolator(new OvershootInterpolator());
        lingAnimator.setDuration(1000);

        // Each bubble fades from alpha 0 to 1 over 1000 ms.
        ObjectAnimator chatting01Animator = ObjectAnimator.ofFloat(mChatting01Tv,"alpha",0f,1f);
        ObjectAnimator chatting02Animator = ObjectAnimator.ofFloat(mChatting02Tv,"alpha",0f,1f);
        ObjectAnimator chatting03Animator = ObjectAnimator.ofFloat(mChatting03Tv,"alpha",0f,1f);
        chatting01Animator.setDuration(1000);
        chatting02Animator.setDuration(1000);
        chatting03Animator.setDuration(1000);
        // Each bubble becomes visible only when its own fade begins. Until then it keeps its
        // earlier visibility, which is GONE after resetAnimator.
        chatting01Animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mChatting01Tv.setVisibility(View.VISIBLE);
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
        chatting02Animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mChatting02Tv.setVisibility(View.VISIBLE);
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
        chatting03Animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mChatting03Tv.setVisibility(View.VISIBLE);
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

        // The three before() links form a chain: ling 0–1000 ms, bubble 1 1000–2000 ms, bubble 2
        // 2000–3000 ms, bubble 3 3000–4000 ms.
        animatorSet.play(lingAnimator).before(chatting01Animator);
        animatorSet.play(chatting01Animator).before(chatting02Animator);
        animatorSet.play(chatting02Animator).before(chatting03Animator);

        animatorSet.start();
    }

    public void resetAnimator(){
        if(animatorSet != null && animatorSet.isRunning()){
            // end() moves every step to its final value, full alpha and zero translation. Hiding
            // the views afterwards keeps a replay from showing the bubbles before their fades
            // start.
            animatorSet.end();
        }
        mLingIv.setVisibility(View.GONE);
        mChatting01Tv.setVisibility(View.GONE);
        mChatting02Tv.setVisibility(View.GONE);
        mChatting03Tv.setVisibility(View.GONE);
    }
}
