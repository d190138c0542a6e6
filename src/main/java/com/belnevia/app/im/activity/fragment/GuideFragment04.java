/*
 * Last guide page: it animates a title, a moving light background and eight floating items, and
 * its button leaves the guide. startAnimator starts several android.animation property animators
 * and one view animation with staggered delays. Only the looping item set is kept in animatorSet.
 * The button checks the stored user and opens MainActivity or LoginActivity. It then clears the
 * first-install flag and finishes the host activity. The views are found in createFragmentView,
 * which BaseFragment runs just before initView, where the button listener is attached.
 */
package com.belnevia.app.im.activity.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.LoginActivity;
import com.belnevia.app.im.activity.MainActivity;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaUser;

public class GuideFragment04 extends BaseFragment {

    private ImageView introText4;
    private ImageView introItem1;
    private ImageView introItem2;
    private ImageView introItem3;
    private ImageView introItem4;
    private ImageView introItem5;
    private ImageView introItem6;
    private ImageView introItem7;
    private ImageView introItem8;
    private Button startBtn;
    private ImageView introLightBg;

    private AnimatorSet animatorSet;
    /**
     * Holds only the user read in goToActivityByIsLogin.
     */
    private BelneviaUser belneviaUser = null;

    public static GuideFragment04 getInstance() {
        GuideFragment04 guideFragment04 = new GuideFragment04();
        return guideFragment04;
    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide_04, null);
        introText4 = (ImageView) rootView.findViewById(R.id.intro_text_4);
        introItem1 = (ImageView) rootView.findViewById(R.id.intro_item_1);
        introItem2 = (ImageView) rootView.findViewById(R.id.intro_item_2);
        introItem3 = (ImageView) rootView.findViewById(R.id.intro_item_3);
        introItem4 = (ImageView) rootView.findViewById(R.id.intro_item_4);
        introItem5 = (ImageView) rootView.findViewById(R.id.intro_item_5);
        introItem6 = (ImageView) rootView.findViewById(R.id.intro_item_6);
        introItem7 = (ImageView) rootView.findViewById(R.id.intro_item_7);
        introItem8 = (ImageView) rootView.findViewById(R.id.intro_item_8);
        introLightBg = (ImageView) rootView.findViewById(R.id.intro_light_bg);
        startBtn = (Button) rootView.findViewById(R.id.start_btn);
        return rootView;
    }

    @Override
    public void initView(){
        // startBtn is already set here, because createFragmentView runs before initView.
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivityByIsLogin();
            }
        });
    }

    public void startAnimator() {
        ObjectAnimator introTextAnimator = ObjectAnimator.ofFloat(introText4, "translationX", 800f, 0f);
        introText4.setVisibility(View.VISIBLE);
        introTextAnimator.setInterpolator(new OvershootInterpolator());
        introTextAnimator.setDuration(1000);
        introTextAnimator.start();

        // After a 1000 ms delay, which is when the title lands, the light background moves to +150
        // px, then to −150 px, then back to 0 on X over 2000 ms.
        ObjectAnimator introLightBgAnimator1 = ObjectAnimator.ofFloat(introLightBg, "translationX", 0, 150, -150, 0);
        introLightBgAnimator1.setDuration(2000);
        introLightBgAnimator1.setStartDelay(1000);
        introLightBgAnimator1.start();

        // The Y path uses the same keyframes but lasts 3000 ms, so the two axes reach their
        // extremes at different times. X peaks around 667 ms and Y around 1000 ms, so the path is
        // not a straight diagonal.
        ObjectAnimator introLightBgAnimator2 = ObjectAnimator.ofFloat(introLightBg, "translationY", 0, 150, -150, 0);
        introLightBgAnimator2.setDuration(3000);
        introLightBgAnimator2.setStartDelay(1000);
        introLightBgAnimator2.start();

        // One Animation instance with a 3000 ms offset is shared by all eight items, so they play
        // the to_bottom animation in step.
        Animation animationToBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.to_bottom);
        animationToBottom.setStartOffset(3000);
        introItem1.startAnimation(animationToBottom);
        introItem2.startAnimation(animationToBottom);
        introItem3.startAnimation(animationToBottom);
        introItem4.startAnimation(animationToBottom);
        introItem5.startAnimation(animationToBottom);
        introItem6.startAnimation(animationToBottom);
        introItem7.startAnimation(animationToBottom);
        introItem8.startAnimation(animationToBottom);

        // A new set is created on each call, so resetAnimator can only end the set from the latest
        // call.
        animatorSet = new AnimatorSet();
        ObjectAnimator animatorIntroItem1TranslationY,animatorIntroItem2TranslationY,animatorIntroItem3TranslationY,animatorIntroItem4TranslationY,animatorIntroItem5TranslationY,animatorIntroItem6TranslationY,animatorIntroItem7TranslationY,animatorIntroItem8TranslationY;
        // Each item bobs ±amount px forever. The differing periods, 1800–3500 ms, keep the items
        // out of sync. Only item 1 waits 5000 ms before starting.
        animatorIntroItem1TranslationY = createObjectAnimator(introItem1,"translationY",0,30,-30,0,ObjectAnimator.INFINITE, 3000,5000);
        animatorIntroItem2TranslationY = createObjectAnimator(introItem2,"translationY",0,35,-35,0,ObjectAnimator.INFINITE, 2200,0);
        animatorIntroItem3TranslationY = createObjectAnimator(introItem3,"translationY",0,20,-20,0,ObjectAnimator.INFINITE, 3500,0);
        animatorIntroItem4TranslationY = createObjectAnimator(introItem4,"translationY",0,10,-10,0,ObjectAnimator.INFINITE, 2400,0);
        animatorIntroItem5TranslationY = createObjectAnimator(introItem5,"translationY",0,25,-25,0,ObjectAnimator.INFINITE, 2600,0);
        animatorIntroItem6TranslationY = createObjectAnimator(introItem6,"translationY",0,30,-30,0,ObjectAnimator.INFINITE, 1800,0);
        animatorIntroItem7TranslationY = createObjectAnimator(introItem7,"translationY",0,18,-18,0,ObjectAnimator.INFINITE, 3200,0);
        animatorIntroItem8TranslationY = createObjectAnimator(introItem8,"translationY",0,35,-35,0,ObjectAnimator.INFINITE, 2300,0);
        // playTogether starts all eight at once, and each then honours its own start delay.
        // Because every child repeats INFINITE times, the set keeps running until resetAnimator
        // ends it.
        animatorSet.playTogether(animatorIntroItem1TranslationY,animatorIntroItem2TranslationY,animatorIntroItem3TranslationY,animatorIntroItem4TranslationY,animatorIntroItem5TranslationY,animatorIntroItem6TranslationY,animatorIntroItem7TranslationY,animatorIntroItem8TranslationY);
        animatorSet.start();
    }

    /**
     * Builds and configures the animator; the caller's AnimatorSet starts it. The int values are
     * widened to float.
     */
    private ObjectAnimator createObjectAnimator(Object object,String animType,int param1,int param2,int param3,int param4,int repeatCount,int duration,long startDelay){
        ObjectAnimator objectAnimator;
        // The keyframes start and end at the same value, for example 0→30→−30→0. Each repeat
        // therefore begins where the previous cycle stopped, with no jump, and duration is the
        // length of one cycle.
        objectAnimator = ObjectAnimator.ofFloat(object, animType, param1,param2,param3,param4);
        objectAnimator.setRepeatCount(repeatCount);
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(startDelay);
        return objectAnimator;
    }

    private void goToActivityByIsLogin() {
        belneviaUser = AppSetting.getInstance().getBelneviaUser();
        // The user counts as logged in only when a stored user exists and its address is non-null.
        // Otherwise the login screen opens.
        if (belneviaUser != null && belneviaUser.getAddress() != null) {
            startActivity(new Intent(mActivity, MainActivity.class));
        } else {
            startActivity(new Intent(mActivity, LoginActivity.class));
        }
        //保存没有安装的标志
        AppSetting.getInstance().setFirstInstall(false);
        // The host activity is finished after the next screen is started, and after the
        // first-install flag has been written.
        getActivity().finish();
    }

    public void resetAnimator(){
        // Only the looping item set is ended here. The title, light-background animators and view
        // animations are not kept in fields, so this method does not touch them.
        if(animatorSet != null && animatorSet.isRunning()){
            animatorSet.end();
        }
    }
}
