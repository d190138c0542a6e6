/*
 * Shows the user's profile page. The layout's rows are looked up in findViews, given this activity
 * as click listener in init, and routed by id in onClick to other screens or a call dialog. Every
 * onResume asks UserInfoPresenter for user info, and onGetUserInfoSuccess passes it to AppSetting,
 * fills name, photo and the member section, and binds the member rows to pages opened in
 * WebViewActivity. The loading indicator shown at creation is hidden by either result callback,
 * and a JSEvent or BuyVipEvent posted on EventBus closes the page.
 */
package com.belnevia.app.im.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.iview.IUserInfoView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.UserInfoEntity;
import com.belnevia.app.im.entity.UserMemberInfo;
import com.belnevia.app.im.entity.event.BuyVipEvent;
import com.belnevia.app.im.entity.event.JSEvent;
import com.belnevia.app.im.presenter.UserInfoPresenter;
import com.belnevia.app.im.util.DialogUtil;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

public class MineActivity extends BaseActivity
        implements View.OnClickListener,IUserInfoView {

    private TextView mUserNameTv;
    private SimpleDraweeView mUserPhotoIv;
    private SimpleDraweeView mUserVipIv;
    private TextView mMemberTypeExpiryTxt;
    private UserInfoPresenter userInfoPresenter;

    SimpleDraweeView mMemberFlagImg;
    TextView mMemberTypeTxt;
    TextView mMemberBuyBtn;

    private RelativeLayout mMineActivityAccountInfoRl;
    /**
     * The whole member section, hidden unless the user is a VIP or has a community VIP package.
     */
    View mMemberLin;//会员层
    /**
     * Starts with this activity as listener, which has no case for it, so taps do nothing until
     * user info attaches the introduce URL.
     */
    View mMemberInfoLayout;//会员信息
    View mOrderLayout;//订单
    View mCouponLayout;//优惠卷
    View mTicketsLayout;//产业门票
    View mPkgLayout;//我的卍包
    View mProcessedPkgLayout;//处理的包裹
    View mOutletsIntroLayout;
    View mSettingsLayout;
    View mServicePhoneLayout;

    /**
     * Kept so the dialog's second button can dismiss it.
     */
    private AlertDialog mAlertDialog;

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine);
        EventBus.getDefault().register(this);
        // Loading is shown before views are found and stays until onGetUserInfoSuccess or
        // onGetUserInfoFail hides it.
        showLoading();
        // findViews must run before init, which attaches listeners to the views it found and
        // creates the presenter that onResume needs.
        findViews();
        init();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void findViews(){
        mMineActivityAccountInfoRl = (RelativeLayout) findViewById(R.id.mine_activity_account_info_rl);
        mMemberLin=findViewById(R.id.mine_memberLin);
        mMemberInfoLayout=findViewById(R.id.mine_memberLayout);//会员信息
        mOrderLayout=findViewById(R.id.mine_orderLayout);//订单
        mCouponLayout=findViewById(R.id.mine_couponLayout);//优惠卷
        mTicketsLayout=findViewById(R.id.mine_ticketsLayout);//产业门票
        mPkgLayout=findViewById(R.id.mine_pkgLayout);//我的卍包
        mProcessedPkgLayout=findViewById(R.id.mine_processedPkgLayout);//处理的包裹
        mOutletsIntroLayout=findViewById(R.id.mine_outletsIntroLayout);//卍简介
        mServicePhoneLayout=findViewById(R.id.mine_servicePhoneLayout);
        mSettingsLayout=findViewById(R.id.mine_settingsLayout);//设置

        mUserPhotoIv = (SimpleDraweeView) findViewById(R.id.user_photo_iv);
        mUserVipIv = (SimpleDraweeView) findViewById(R.id.user_vip_iv);
        mUserNameTv = (TextView) findViewById(R.id.user_name_tv);
        mMemberTypeExpiryTxt = (TextView) findViewById(R.id.mine_memberTypeExpiryTxt);
        mMemberTypeTxt = (TextView) findViewById(R.id.mine_memberTypeTxt);
        mMemberBuyBtn = (TextView) findViewById(R.id.mine_memberBuyBtn);
        mMemberFlagImg = (SimpleDraweeView) findViewById(R.id.mine_memberFlagImg);
    }

    /**
     * The navigation arrow just finishes the activity.
     */
    private void initToolbar(){
        setToolBarTitle("");
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void init() {
        initToolbar();
        mMineActivityAccountInfoRl.setOnClickListener(this);
        mMemberInfoLayout.setOnClickListener(this);
        mOrderLayout.setOnClickListener(this);
        mCouponLayout.setOnClickListener(this);
        mTicketsLayout.setOnClickListener(this);
        mPkgLayout.setOnClickListener(this);
        mProcessedPkgLayout.setOnClickListener(this);
        mOutletsIntroLayout.setOnClickListener(this);
        mSettingsLayout.setOnClickListener(this);
        mUserPhotoIv.setOnClickListener(this);
        mServicePhoneLayout.setOnClickListener(this);
        userInfoPresenter = new UserInfoPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this page, not only the first, and relies on init having already
        // created the presenter.
        userInfoPresenter.getUserInfo();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The account row and the photo share one case and open account info only when a user
            // is stored.
            case R.id.mine_activity_account_info_rl:
            case R.id.user_photo_iv:
                if (AppSetting.getInstance().getBelneviaUser()!=null){
                    Intent accountInfoIntent = new Intent(mActivity, AccountInfoActivity.class);
                    startActivity(accountInfoIntent);
                }
                break;
            case R.id.mine_couponLayout:
                //优惠券
                startActivity(new Intent(this,VoucherActivity.class));
                break;
            case R.id.mine_ticketsLayout:
                //产业门票
                startActivity(new Intent(this,TicketsListActivity.class));
                break;
            case R.id.mine_orderLayout:
                //我的订单
                startActivity(new Intent(this,OrderListActivity.class));
                break;
            case R.id.mine_pkgLayout:
                //我的卍包
                startActivity(new Intent(this,MyPkgListActivity.class));
                break;
            case R.id.mine_processedPkgLayout:
                //处理的包裹
                startActivity(new Intent(this,PackageListActivity.class));
                break;
            case R.id.mine_outletsIntroLayout:
                //会员权益
                // The page URL carries the login token and the communityId in its query, so like
                // the account case it opens only for a current user with an address.
                if (AppSetting.getInstance().getBelneviaUser()==null||AppSetting.getInstance().getBelneviaUser().getAddress()==null){
                    break;
                }
                Intent intent=new Intent(this,WebViewActivity.class);
                intent.putExtra(WebViewActivity.HTML_URL, AppSetting.getFullUrl("/imapi/h5/index.html?&login="
                        + AppSetting.getInstance().getLoginToken()+"&communityId="+AppSetting.getInstance().getBelneviaUser().getAddress().communityId+"#!/personCenter"));
                startActivity(intent);
                break;
            case R.id.mine_settingsLayout:
                startActivity(new Intent(this,SettingActivity.class));
                break;
            //服务热线
            case R.id.mine_servicePhoneLayout:
                // The first listener dials via ACTION_CALL and ignores any exception from starting
                // it, so a failed call leaves no message. The second dismisses through
                // mAlertDialog, which holds whatever showDialog returned by the time a button can
                // be tapped.
                mAlertDialog= DialogUtil.showDialog(this, "将要拨打" +
                                "400-000-0000"+"热线电话", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                                            callIntent.setData(Uri.parse("tel:400-000-0000"));
                                            startActivity(callIntent);
                                        } catch (Exception e) {
                                        }

                                    }
                                }
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAlertDialog.dismiss();
                            }
                        });
                break;
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfoEntity userInfoEntity) {
        // A null entity skips all updates but still reaches hiddenLoading at the end.
        if(userInfoEntity!=null) {
            // Passed to AppSetting.updateUserInfo before any view is filled.
            AppSetting.getInstance().updateUserInfo(userInfoEntity);
            //用户图片
            if (!StringUtils.isBlank(userInfoEntity.photoUrl))
                mUserPhotoIv.setImageURI(Uri.parse(userInfoEntity.photoUrl));
            //用户名字
            if (userInfoEntity.userName!=null){
                // Only null hides the name; an empty name keeps the view visible with no text.
                mUserNameTv.setVisibility(View.VISIBLE);
                mUserNameTv.setText(userInfoEntity.userName);
            }else{
                mUserNameTv.setVisibility(View.GONE);
            }

            // The member section shows when either flag is true. For example, vip false with
            // hasCommunityVipPkg true shows it with the buy button, while both false hides it and
            // leaves its contents untouched.
            if(!userInfoEntity.hasCommunityVipPkg && !userInfoEntity.vip){
                mMemberLin.setVisibility(View.GONE);//隐藏
            }else{
                mMemberLin.setVisibility(View.VISIBLE);
                UserMemberInfo memberInfo = userInfoEntity.member;
                // With member null, the section stays visible but its texts, images and row link
                // keep their earlier state.
                if (memberInfo != null) {
                    if (!StringUtils.isBlank(memberInfo.iconUrlM)){
                        String imgUrl = AppSetting.getFullUrl(memberInfo.iconUrlM);
                        mMemberFlagImg.setImageURI(Uri.parse(imgUrl));
                    }
                    //会员类型和会员时间
                    mMemberTypeTxt.setText(memberInfo.memberName);
                    // A VIP sees the expiry time and the small icon without a buy button. A
                    // non-VIP sees the buy button linked to buyUrl, a fixed prompt and no small
                    // icon.
                    if (userInfoEntity.vip) {
                        mMemberBuyBtn.setVisibility(View.GONE);
                        findViewById(R.id.mine_memberBuyRightArrow).setVisibility(View.VISIBLE);

                        if (!StringUtils.isBlank(memberInfo.expireTime)){
                            mMemberTypeExpiryTxt.setText(memberInfo.expireTime);
                        }
                        //文字logo
                        if (!StringUtils.isBlank(memberInfo.iconUrlS)) {
                            // Failures while setting the small icon are ignored, leaving the view
                            // visible.
                            try {
                                mUserVipIv.setVisibility(View.VISIBLE);
                                String imgUrl = AppSetting.getFullUrl(memberInfo.iconUrlS);
                                mUserVipIv.setImageURI(Uri.parse(imgUrl));
                            }catch (Exception e){}
                        }
                    } else {
                        mMemberBuyBtn.setVisibility(View.VISIBLE);
                        findViewById(R.id.mine_memberBuyRightArrow).setVisibility(View.GONE);
                        mMemberBuyBtn.setText(memberInfo.btnName);
                        // buyUrl and introduceUrl pass through getFullUrl like the icon paths,
                        // then are fixed into listeners at this moment.
                        attachUrlActionToView(mMemberBuyBtn, AppSetting.getFullUrl(memberInfo.buyUrl));
                        mMemberTypeExpiryTxt.setText("购买会员享受更多优惠");
                        //隐藏logo图片
                        mUserVipIv.setVisibility(View.GONE);
                    }
                    // Attached for VIPs and non-VIPs alike, replacing the listener set in init, so
                    // the member info row opens introduceUrl.
                    attachUrlActionToView(mMemberInfoLayout, AppSetting.getFullUrl(memberInfo.introduceUrl));
                }
            }
        }
        hiddenLoading();
    }
    /**
     * Replaces any earlier listener on pView. The URL is captured when attached, so each new
     * user-info response rebinds with its own URLs.
     */
    void attachUrlActionToView(View pView, final String pUrl) {
        pView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showH5Activity(pUrl);
            }
        });
    }
    void showH5Activity(String pUrl) {
        Intent intent=new Intent(this,WebViewActivity.class);
        intent.putExtra(WebViewActivity.HTML_URL, pUrl);
        // Logs each opened URL at error level under the tag url.
        Log.e("url",pUrl);
        startActivity(intent);
    }
    @Override
    public void onGetUserInfoFail(BelneviaError belneviaError) {
        // Hides loading before the error toast; the page keeps whatever was shown before.
        hiddenLoading();
        ToastUtils.ToastError(mActivity,belneviaError,"获取用户信息失败");
    }

    /**
     * Both events just close the page; they arrive only while registered, between
     * createActivityView and onDestroy.
     */
    public void onEvent(JSEvent jsEvent) {
        finish();
    }
    public void onEvent(BuyVipEvent pEvent){
        finish();
    }
}
