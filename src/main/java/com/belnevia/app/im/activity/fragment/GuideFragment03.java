/*
 * Third guide page. startAnimator slides the title image in from 800 px to the right over 1000 ms.
 * It then plays view animations from the to_right and to_top resources on the people image and the
 * two conversation images, delayed by 1000, 1800 and 2500 ms. The views are looked up in
 * createFragmentView, because initView is empty here. No animator is kept and there is no reset
 * method, so each call simply starts new animations.
 */
package com.belnevia.app.im.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.belnevia.app.im.R;
import com.nineoldandroids.animation.ObjectAnimator;

public class GuideFragment03 extends BaseFragment {
    private ImageView introPeople1;
    private ImageView introText3;
    private ImageView introConversation1;
    private ImageView introConversation2;

    public static GuideFragment03 getInstance() {
        GuideFragment03 guideFragment03 = new GuideFragment03();
        return guideFragment03;
    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // BaseFragment calls this only once per instance, so the view fields are assigned once and
        // stay tied to this rootView.
        rootView = inflater.inflate(R.layout.fragment_guide_03,null);
        introText3 = (ImageView)rootView.findViewById(R.id.intro_text_3);
        introPeople1 = (ImageView)rootView.findViewById(R.id.intro_people_1);
        introConversation1 = (ImageView)rootView.findViewById(R.id.intro_conversation_1);
        introConversation2 = (ImageView)rootView.findViewById(R.id.intro_conversation_2);
        return rootView;
    }

    @Override
    public void initView(){

    }

    public void startAnimator() {
        ObjectAnimator introTextAnimator = ObjectAnimator.ofFloat(introText3, "translationX",800f,0f);
        introText3.setVisibility(View.VISIBLE);
        introTextAnimator.setInterpolator(new OvershootInterpolator());
        introTextAnimator.setDuration(1000);
        introTextAnimator.start();

        // Start offsets count from the startAnimation call, so the people image starts as the
        // title's 1000 ms slide ends.
        Animation animationPeople1 = AnimationUtils.loadAnimation(getActivity(),R.anim.to_right);
        animationPeople1.setStartOffset(1000);
        introPeople1.startAnimation(animationPeople1);

        Animation animationConversation1 = AnimationUtils.loadAnimation(getActivity(),R.anim.to_top);
        animationConversation1.setStartOffset(1800);
        introConversation1.startAnimation(animationConversation1);

        // A separate Animation is loaded for the second conversation image because its start
        // offset, 2500 ms, differs from the first one's 1800 ms.
        Animation animationConversation2 = AnimationUtils.loadAnimation(getActivity(),R.anim.to_top);
        animationConversation2.setStartOffset(2500);
        introConversation2.startAnimation(animationConversation2);
    }

}
