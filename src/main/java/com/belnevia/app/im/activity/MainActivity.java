/*
 * Hosts the home screen: a collapsing app bar whose HeadBarBehavior calls onRefresh, and a list
 * with four fixed rows that HomePresenter fills through IHomeView callbacks. createActivityView
 * builds the rows before the first loadIndexData, and each callback updates its row's entity and
 * writes it back at a fixed index. onRefresh and a ChangeCommunityEvent from EventBus both call
 * loadIndexData again. The activity also registers for XGPushManager push and passes the token to
 * XgTokenPresenter, loops a frame animation on the fab, and needs two back presses within 2
 * seconds to exit.
 */
package com.belnevia.app.im.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.adpater.HomeAdpater;
import com.belnevia.app.im.activity.iview.IHomeView;
import com.belnevia.app.im.activity.iview.IXgTokenView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaMessage;
import com.belnevia.app.im.entity.BelneviaService;
import com.belnevia.app.im.entity.HomeEntity;
import com.belnevia.app.im.entity.event.ChangeCommunityEvent;
import com.belnevia.app.im.presenter.HomePresenter;
import com.belnevia.app.im.presenter.UpdatePresenter;
import com.belnevia.app.im.presenter.XgTokenPresenter;
import com.belnevia.app.im.util.AppLog;
import com.belnevia.app.im.util.viewuitil.ResourceManger;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;
import com.belnevia.app.im.view.widget.BelneviaRecyclerView;
import com.belnevia.app.im.view.widget.HeadBarBehavior;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity
        implements HeadBarBehavior.AppBarRefreshListener,IHomeView,IXgTokenView {

    /**
     * Screen size in pixels, public and static so it is readable without an instance; written on
     * each createActivityView and zero before the first one.
     */
    public static int DISPLAY_WIDTH;
    public static int DISPLAY_HEIGHT;

    /**
     * Adapter positions of the four rows. They hold only because initHomeAdpater adds the entities
     * in this same order, so reordering either side makes set() overwrite the wrong row.
     */
    private static final int INDEX_GRID = 0;
    private static final int INDEX_ONLINE_AD = 1;
    private static final int INDEX_NORMAL_MSG = 2;
    private static final int INDEX_EXPRESS_AD = 3;

    @Bind(R.id.community_tv)
    TextView mCommunityTv;

    private BelneviaRecyclerView recyclerView;
    private HeadBarBehavior headBarBehavior;

    private HomePresenter homePresenter;
    private HomeAdpater mHomeAdpater;

    //快递广告信息
    private HomeEntity mBelneviaExpressEntity;
    //5appService
    private HomeEntity mServiceGridEntity;
    //快递消息
    private HomeEntity mBelneviaMessageEntity;
    //大白动画
    @Bind(R.id.fab)
    ImageView mBelneviaIv;
    //动画
    private AnimationDrawable frameAnimation;
    //标记第一次加载
    private boolean mFirstLoad=true;
    //推广信息
    private HomeEntity mBelneViaAdsEntity;
    //信鸽Presentor
    XgTokenPresenter mXgTokenPresenter;

    @Override
    public void createActivityView(Bundle savedInstanceState) {

        // setContentView must come before ButterKnife.bind and the findViewById calls below, which
        // all look in this layout.
        setContentView(R.layout.activity_home);
        //获取屏幕分辨率
        DISPLAY_WIDTH = this.getWindowManager().getDefaultDisplay().getWidth();
        DISPLAY_HEIGHT = this.getWindowManager().getDefaultDisplay().getHeight();
        //加载注册
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEvent(ChangeCommunityEvent) receives
        // community changes only while this activity exists.
        EventBus.getDefault().register(this);
        homePresenter = new HomePresenter(this,this);
        mXgTokenPresenter=new XgTokenPresenter(this);


        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.belnevia_app_bar);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // The custom behavior replaces the app bar's default one. It reports refreshes back
        // through onRefresh and, via setTouchListener below, also receives the list's touches.
        headBarBehavior = new HeadBarBehavior(this);
        headBarBehavior.setRefreshListener(this);
        headBarBehavior.setMyAppBarLayout(appBarLayout);
        layoutParams.setBehavior(headBarBehavior);
        appBarLayout.setLayoutParams(layoutParams);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setContentScrimColor(ResourceManger.getColor(mActivity,R.color.app_bar));
        collapsingToolbar.setTitle("");
        setSupportActionBar(toolbar);

        recyclerView = (BelneviaRecyclerView) findViewById(R.id.list);
        recyclerView.setTouchListener(headBarBehavior);

        // The rows must exist before loadIndexData, since its callbacks write into these entities
        // and set them at the fixed indices.
        initHomeAdpater();

        // Reads the current user's address, so the user and address are assumed non-null by this
        // point.
        mCommunityTv.setText(AppSetting.getInstance().getBelneviaUser().getAddress().communityName);
        // On a fresh instance mFirstLoad is true, so the first load starts here; it becomes false
        // once service data succeeds or fails.
        if(mFirstLoad) {
            homePresenter.loadIndexData();
        }

        UpdatePresenter updatePresenter=new UpdatePresenter(mActivity);
        updatePresenter.checkAppVesion();
        initXingGePush();
        //动画
        startBelneviaAnimator();
    }

    @Override
    protected void onDestroy() {
        // Removing all pending handler work stops the self-reposting animation runnable, which
        // otherwise keeps running against this activity after it is gone.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 注册信鸽TOKEN推送
     */
    public void initXingGePush() {
        // On success the token arrives as the Object data and is passed as a string to
        // XgTokenPresenter, whose result comes back through onSetXgToken or onSetXgTokenError. A
        // failure is only logged.
        XGPushManager.registerPush(mActivity,new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.e("TPush", "+++ register push sucess. token:" + data);
                AppLog.e("XGPushManager register success!!!");
                mXgTokenPresenter.setXgToken(String.valueOf(data));
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.e("TPush", "+++ register push fail. token:" + data
                        + ", errCode:" + errCode + ",msg:"
                        + msg);
                AppLog.e("XGPushManager register Fail!!!");
            }
        });
    }
    /**
     * 播放动画
     */
    private Handler handler = new Handler();
    /**
     * 开始大白动画
     */
    public void startBelneviaAnimator() {
        mBelneviaIv.setBackgroundResource(R.drawable.bg_belnevia);
        // The cast requires bg_belnevia to be an animation drawable.
        frameAnimation = (AnimationDrawable) mBelneviaIv.getBackground();
        // 开始动画
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stopping a running animation first makes start() replay it from the first frame,
                // since start() on a running AnimationDrawable does nothing.
                if (frameAnimation.isRunning()) {
                    frameAnimation.stop();
                }
                frameAnimation.start();
                // The runnable posts itself again, so the animation restarts every 5000 ms on the
                // main thread until onDestroy removes it.
                handler.postDelayed(this, 5000);
            }
        });
    }

    /**
     * Builds the four row entities once and adds them in the order the INDEX_ constants assume.
     * Later callbacks mutate these same objects instead of creating new ones.
     */
    public void initHomeAdpater() {
        mHomeAdpater = new HomeAdpater(this);
        //service
        mServiceGridEntity = new HomeEntity();
        mServiceGridEntity.setViewType(HomeEntity.ITEM_GRID);
        //广告
        mBelneViaAdsEntity=new HomeEntity();
        mBelneViaAdsEntity.setViewType(HomeEntity.ITEM_ADS);
        //快递广告
        mBelneviaExpressEntity = new HomeEntity();
        mBelneviaExpressEntity.setViewType(HomeEntity.ITEM_ADS);
        //消息
        mBelneviaMessageEntity = new HomeEntity();
        // The message row's view type is given as the literal 3 rather than a HomeEntity constant.
        mBelneviaMessageEntity.setViewType(3);
        //添加实体Item
        mHomeAdpater.add(mServiceGridEntity);
        mHomeAdpater.add(mBelneViaAdsEntity);
        mHomeAdpater.add(mBelneviaMessageEntity);
        mHomeAdpater.add(mBelneviaExpressEntity);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mHomeAdpater);
    }

    @Override
    public void onRefresh() {
        // Called by HeadBarBehavior; its refresh indicator is ended in onLoadServiceSuccess or
        // onLoadServiceFail.
        homePresenter.loadIndexData();
    }


    @Override
    public void onLoadServiceSuccess(List<BelneviaService> belneviaServices) {
        // The refresh indicator is closed only after the first load, because the first load comes
        // from createActivityView, not from a refresh.
        if(!mFirstLoad){
            headBarBehavior.onRefreshComple();
        }
        mFirstLoad=false;
        mServiceGridEntity.setBelneviaServices(belneviaServices);
        // One or two services switch the grid row to view type 4; any other count, including zero,
        // keeps ITEM_GRID. For example, 2 services give type 4 and 5 services give ITEM_GRID.
        if (belneviaServices.size()==2||belneviaServices.size()==1){
            mServiceGridEntity.setViewType(4);
            mHomeAdpater.set(INDEX_GRID, mServiceGridEntity);
        }else {
            mServiceGridEntity.setViewType(HomeEntity.ITEM_GRID);
            mHomeAdpater.set(INDEX_GRID, mServiceGridEntity);
        }
    }


    @Override
    public void onLoadServiceFail() {
        mFirstLoad=false;
        headBarBehavior.onRefreshComple();
        // Clearing the services resets the grid row rather than leaving the previously loaded
        // services on screen.
        mServiceGridEntity.setBelneviaServices(null);
        //默认显示不带按钮
        mServiceGridEntity.setViewType(HomeEntity.ITEM_GRID);
        mHomeAdpater.set(INDEX_GRID, mServiceGridEntity);
    }

    @Override
    public void onLineAdSuccess(BelneviaMessage belneviaMessage) {
        mBelneViaAdsEntity.setBelneviaMessage(belneviaMessage);
        mHomeAdpater.set(INDEX_ONLINE_AD, mBelneViaAdsEntity);
    }

    /**
     * The ad and message failure callbacks leave their rows with whatever data they held before.
     */
    @Override
    public void onLineAdFail(BelneviaError error) {

    }

    @Override
    public void onLoadMessage(List<BelneviaMessage> belneviaMessages) {
        mBelneviaMessageEntity.setBelneviaMessages(belneviaMessages);
        mHomeAdpater.set(INDEX_NORMAL_MSG, mBelneviaMessageEntity);
    }

    @Override
    public void onLoadMessageFail(BelneviaError error) {

    }

    @Override
    public void onExpressAdSuccess(BelneviaMessage belneviaMessage) {
        mBelneviaExpressEntity.setBelneviaMessage(belneviaMessage);
        mHomeAdpater.set(INDEX_EXPRESS_AD, mBelneviaExpressEntity);
    }

    @Override
    public void onExpressAdFail(BelneviaError error) {

    }

    @OnClick(R.id.fab)
    public void onMagicClick(){
        startActivity(new Intent(mActivity, ChattingActivity.class));
    }
    //社区
    @OnClick(R.id.community_tv)
    public void onCommunityClick(){
        startActivity(new Intent(mActivity, SelectCommunityActivity.class));
    }
    @OnClick(R.id.user_iv)
    public void onUserCenterClick(){
        startActivity(new Intent(mActivity, MineActivity.class));
    }
    //搜索
    @OnClick(R.id.search_iv)
    public void onSearchClick(){
        startActivity(new Intent(mActivity, SearchServiceActivity.class));
    }

    /**
     * 退出程序
     * @param keyCode
     * @param event
     */
    private static Boolean isExit = false;//全局变量
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false and super.onKeyDown is never called, so the back key does
        // nothing here beyond exitBy2Click.
        if(keyCode == KeyEvent.KEYCODE_BACK){//如果按下的是回退键
            exitBy2Click();
        }
        return false;
    }

    /**
     * The first back press sets isExit, shows a tip and starts a Timer that clears isExit after
     * 2000 ms; a press while isExit is true sends the finish broadcast. Pressing at 0 s and 1.5 s
     * exits, while pressing at 0 s and 2.5 s only shows the tip twice.
     */
    private void exitBy2Click() {
        if(!isExit){
            isExit=true;
            Toast.makeText(this, R.string.app_exit_tips, Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread; cancelling the Timer ends that thread after
                    // this one-shot task.
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);
        }else{
            // The app closes only if receivers of the finish action react to it; this activity
            // does not call finish itself.
            getApplication().sendBroadcast(new Intent("finish"));//想要退出app的时候发送一个广播接收器
        }
    }

    /**
     * 切换社区切换事件
     * @param event
     */
    public void onEvent(ChangeCommunityEvent event){
        // Uses the same community name source as createActivityView, then calls loadIndexData for
        // the new community.
        mCommunityTv.setText(AppSetting.getInstance().getBelneviaUser().getAddress().communityName);
        homePresenter.loadIndexData();
    }

    @Override
    public void onSetXgToken() {

    }

    @Override
    public void onSetXgTokenError(BelneviaError pError) {
        ToastOfJH.showToast(this,pError.message);
    }
}
