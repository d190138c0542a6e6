/*
 * Runs SMS-code login and what follows a successful login. getValidateCode checks the phone
 * number, starts a 60-second countdown on the resend button and requests a code; login checks the
 * number and code and calls the login model. After login the user is cached. When the cached
 * address has a community, the user goes straight to MainActivity. Otherwise the presenter chains
 * location, community lookup and address saving, acting as the listener view for each step, and
 * ends on MainActivity or SelectCommunityActivity.
 */
package com.belnevia.app.im.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.MainActivity;
import com.belnevia.app.im.activity.SelectCommunityActivity;
import com.belnevia.app.im.activity.iview.IBDLocationView;
import com.belnevia.app.im.activity.iview.ILocationCommunityView;
import com.belnevia.app.im.activity.iview.ILoginView;
import com.belnevia.app.im.activity.iview.IMyAddressView;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.entity.UserAddress;
import com.belnevia.app.im.model.IValidateCodeModel;
import com.belnevia.app.im.model.IloginModel;
import com.belnevia.app.im.model.ImloginModel;
import com.belnevia.app.im.model.impl.IMLoginImpl;
import com.belnevia.app.im.model.impl.LoginModelImpl;
import com.belnevia.app.im.model.impl.ValidateCodeModel;
import com.belnevia.app.im.util.AndroidTools;
import com.belnevia.app.im.util.AppLog;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.ToastUtils;
import com.belnevia.app.im.util.viewuitil.ResourceManger;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

import java.lang.ref.WeakReference;

/**
 * 登录
 *
 */

public class LoginPresenter implements IloginModel.OnLoginListener, IValidateCodeModel.ValidateCodeListener,
        ImloginModel.OnLoginListener,
        IBDLocationView,ILocationCommunityView, IMyAddressView{
    /**
     * Null when built with the one-argument constructor; the callbacks that check it then report
     * nothing.
     */
    public ILoginView loginView;
    private IloginModel mLoginModel;
    private IValidateCodeModel mValidateCodeModel;

    private ImloginModel imloginModel;


    private static final int INTERVAL = 1;
    private static final int TIME_END = 2;
    private TextView validateTextView;

    private Context context;
    private int totalTime = 60 * 1000;
    /**
     * Community found from coordinates, kept until onAddAddressSuccess writes it into the cached
     * user.
     */
    private UserAddress pUserAddress = null;

    private Handler uiHandler;

    /**
     * Seconds left on the countdown. It starts at 60 and goes back to 60 when the countdown ends
     * or is cancelled.
     */
    private int count = 60;


    public LoginPresenter(Context context) {
        this(context, null);
    }


    /**
     * The handler and the validate TextView are set only when a view is given. login,
     * getValidateCode and the countdown therefore need this constructor with a non-null view.
     */
    public LoginPresenter(Context context, ILoginView loginView) {
        this.loginView = loginView;

        this.context = context;

        mLoginModel = new LoginModelImpl(this);

        mValidateCodeModel = new ValidateCodeModel(this);

        imloginModel = new IMLoginImpl(this);

        if (loginView != null) {
            validateTextView = loginView.getValidateTextView();

            uiHandler = new LoginHandler(context, validateTextView);
        }

    }

    public void login() {
        String phone = loginView.getPhoneNum();
        String code = loginView.getValidateCode();

        if (!AndroidTools.isMobileNO(phone)) {
            ToastOfJH.showToast(context, "请输入正确的手机号码");
            return;
        }

        if (StringUtils.isEmpty(code)) {
            ToastOfJH.showToast(context, "请输入短信验证码");
            return;
        }

        mLoginModel.loginByCode(phone, code);
    }

    public void loginIM(String username, String password) {
        imloginModel.loginIM(username, password);
    }

    /**
     * One tick per second. While count exceeds 1, it decrements, shows the value and reposts
     * itself; at 1 it resets to 60 and ends. From 60 the button shows 59s down to 1s over 59
     * ticks, then the resend text about 60 seconds after the request. The runnable already runs on
     * the handler's thread, so it calls handleMessage directly.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            Message msg = new Message();
            if (count > 1) {
                count--;
                msg.what = INTERVAL;
                msg.arg1 = count;
                uiHandler.handleMessage(msg);

                uiHandler.postDelayed(this, 1000);
            } else {
                count = 60; //reset
                msg.what = TIME_END;
                uiHandler.handleMessage(msg);
            }
        }
    };

    public void getValidateCode() {

        String phone = loginView.getPhoneNum();

        if (!AndroidTools.isMobileNO(phone)) {
            ToastOfJH.showToast(context, "请输入正确的手机号码");

            return;
        }

        TextView validateTextView = loginView.getValidateTextView();

        validateTextView.requestFocus();

        // The first tick is posted a second out because the text is set to 60s just below. The
        // button stays disabled until TIME_END re-enables it.
        uiHandler.postDelayed(runnable, 1000);

        validateTextView.setEnabled(false);
        validateTextView.setText("60s");
        validateTextView.setTextColor(ResourceManger.getColor(context, R.color.gray_a0));

        mValidateCodeModel.getValidateCode(phone);
    }

    /**
     * Cancels pending ticks, sets count back to 60 and posts TIME_END, which re-enables the button.
     * Called when the code request fails.
     */
    public void resetValidateDownCounting() {

        uiHandler.removeCallbacks(runnable);
        count = 60;

        // Goes through the message queue, unlike the direct calls in the runnable.
        uiHandler.obtainMessage(TIME_END).sendToTarget();
    }

    @Override
    public void onValidateCodeResponse(String code) {
        loginView.onGetValidateCodeSuccess();

        ToastOfJH.showToast(context, R.string.db_valid_code_get_success);
    }

    @Override
    public void onValidateCodeFail(BelneviaError belneviaError) {
        // Shows the error with a fallback text, then stops the countdown so the user can ask again
        // at once.
        ToastUtils.ToastError(context, belneviaError, context.getResources().getText(R.string.db_valid_code_get_fail).toString());

        resetValidateDownCounting();
    }


    @Override
    public void onLoginSuccess(BelneviaUser belneviaUser) {
        AppLog.e("onLoginSuccess=%s", belneviaUser.toString());

        // The user is cached before the address is read back from AppSetting, so the check below
        // sees what the server returned.
        AppSetting.getInstance().setCacheUser(belneviaUser);

        UserAddress userAddress = AppSetting.getInstance().getBelneviaUser().address ;

        // A null address, a null communityId and an empty one each start the location chain
        // instead.
        if(userAddress != null && userAddress.communityId != null && !userAddress.communityId.equals("")){
            loginView.onLoginSuccess(null);
            Intent intent = new Intent(context, MainActivity.class);

            context.startActivity(intent);
        }else {
            //获取地理位置
            BDLocationPresenter  bdLocationPresenter = new BDLocationPresenter(context,this);
            // The result comes back through onGetBDLocation on this presenter.
            bdLocationPresenter.getBDLocation();
        }

    }

    @Override
    public void onLoginFail(BelneviaError error) {
        if (loginView != null) {
            loginView.onLoginFail(error);
        }
    }


    @Override
    public void onLoginIMSuccess() {
    }

    @Override
    public void onLoginIMFail(BelneviaError belneviaError) {
        if (loginView != null) {
            loginView.onLoginFail(belneviaError);
        }
    }

    /**
     * Holds the Context only through a WeakReference and drops every message once it has been
     * collected.
     */
    static class LoginHandler extends Handler {

        private WeakReference<Context> contextWeakReference;

        private TextView validateTextView;

        public LoginHandler(Context context, TextView validateTextView) {
            contextWeakReference = new WeakReference<>(context);
            this.validateTextView = validateTextView;
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextWeakReference.get();

            if (context != null) {
                switch (msg.what) {
                    // INTERVAL shows the remaining seconds from arg1 in gray. TIME_END restores
                    // the resend label, the title colour and the enabled state.
                    case INTERVAL:
                        validateTextView.setText(msg.arg1 + "s");
                        validateTextView.setTextColor(ResourceManger.getColor(context, R.color.gray_a0));
                        break;
                    case TIME_END:
                        validateTextView.setText("重新发送");
                        validateTextView.setTextColor(ResourceManger.getColor(context, R.color.app_title));
                        validateTextView.setEnabled(true);
                        break;
                    default:
                        break;
                }
            }


        }
    }

    @Override
    public void onGetBDLocation(BDLocation location) {
        if(location != null){
            LocationCommunityPresenter locationCommunityPresenter = new LocationCommunityPresenter(this);
            locationCommunityPresenter.locationCommunity(location.getLongitude(),location.getLatitude());
        }else {
            goToSelectCommunity();
        }
    }



//-----------------------通过地理位置查询所在小区-------------------------------------

    @Override
    public void onLocationCommunitySuccess(UserAddress pUserAddress) {
       // Kept so the address request's success callback can attach it to the cached user.
       this.pUserAddress = pUserAddress;


        MyAddressPresenter myAddressPresenter = new MyAddressPresenter(context,this);
        myAddressPresenter.addUserAddress(pUserAddress);
    }

    private void goToSelectCommunity(){
        loginView.onLoginSuccess(null);

        Intent intent = new Intent(context, SelectCommunityActivity.class);
        intent.putExtra("changeActivity", 0);

        context.startActivity(intent);
    }

    @Override
    public void onLocationCommunityFail(BelneviaError pError) {
        goToSelectCommunity();
    }

    @Override
    public UserAddress getAddress() {
        return null;
    }

//------------------------------添加地址--------------------
@Override
public void onAddAddressSuccess() {

    // Replaces the cached user's address with the community found by location and re-caches the
    // user before opening MainActivity.
    BelneviaUser belneviaUser = AppSetting.getInstance().getBelneviaUser();

    belneviaUser.address = pUserAddress ;

    AppSetting.getInstance().setCacheUser(belneviaUser);
    loginView.onLoginSuccess(null);

    Intent intent = new Intent(context, MainActivity.class);

    context.startActivity(intent);
}

    @Override
    public void onAddAddressError(BelneviaError pError) {
        // A failed address save still ends on MainActivity, with the cached address left
        // unchanged.
        loginView.onLoginSuccess(null);

        Intent intent = new Intent(context, MainActivity.class);

        context.startActivity(intent);
    }

    @Override
    public void onGetAddress(UserAddress pAddress) {

    }

    @Override
    public void onGetAddressError(BelneviaError pError) {

    }
}
