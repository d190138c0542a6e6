/*
 * Collects a phone number and SMS code for LoginPresenter, which reads them back through the
 * ILoginView getters. The presenter reports back through onGetValidateCodeSuccess, onLoginSuccess
 * and onLoginFail. The login button is enabled only after a code request succeeds. Success just
 * closes this screen; failure clears the code field and refocuses it. Back with no cached user
 * broadcasts "finish" instead of going back.
 */
package com.belnevia.app.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.app.im.R;
import com.belnevia.app.im.activity.iview.ILoginView;
import com.belnevia.app.im.config.AppConfig;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.presenter.LoginPresenter;
import com.belnevia.app.im.util.AndroidTools;
import com.belnevia.app.im.util.EvnUtil;
import com.belnevia.app.im.util.InputManagerUtils;
import com.belnevia.app.im.util.StringUtils;
import com.belnevia.app.im.util.ToastUtils;
import com.belnevia.app.im.util.viewuitil.ToastOfJH;

public class LoginActivity extends BaseActivity implements ILoginView, View.OnClickListener {

    /**
     * Int extra read into mUserOperationCode, which is 0 when the extra is absent.
     */
    public static final String PARAM_USER_OPERATION_CODE = "USER_OPERATION_CODE";
    private TextView mGetCodeTv;
    private LoginPresenter mLoginPresenter;
    private EditText mMobilePhoneEt;
    private EditText mValidateEt;
    private int mUserOperationCode;
    Button mLoginBt;

    @Override
    public void createActivityView(Bundle savedInstanceState) {
        mGetCodeTv = (TextView) findViewById(R.id.get_code_tv);
        mLoginPresenter = new LoginPresenter(this, this);
        initView();
    }


    private void initView() {
        // Views are looked up only after this setContentView, and the presenter built here
        // replaces the one created in createActivityView.
        setContentView(R.layout.activity_login);
        getToolBar().setTitle("用户登录");
        mMobilePhoneEt = (EditText) findViewById(R.id.phone_et);
        mGetCodeTv = (TextView) findViewById(R.id.get_code_tv);
        mValidateEt = (EditText) findViewById(R.id.validate_et);
        mLoginBt = (Button) findViewById(R.id.login_bt);
        mLoginBt.setOnClickListener(this);
        mGetCodeTv.setOnClickListener(this);
        mLoginPresenter = new LoginPresenter(this, this);
        mUserOperationCode = getIntent().getIntExtra(PARAM_USER_OPERATION_CODE, 0);
        // A long press on the toolbar shows a debug toast only when AppConfig.DEBUG_MODE is set;
        // returning false leaves the long press unconsumed.
        getToolBar().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (AppConfig.DEBUG_MODE) {
                    ToastOfJH.showToast(mActivity, "im.service.example");
                }
                return false;
            }
        });
        getToolBar().setNavigationIcon(null);
        EvnUtil.setUpTestEvnView(this, mMobilePhoneEt);
        InputManagerUtils.showSoftInput(mMobilePhoneEt);
    }


    @Override
    public String getPhoneNum() {
        return mMobilePhoneEt.getText().toString();
    }

    @Override
    public String getValidateCode() {
        return mValidateEt.getText().toString();
    }

    @Override
    public TextView getValidateTextView() {
        return mGetCodeTv;
    }

    @Override
    public void setValidateCode(String code) {
        mValidateEt.setText(code);
    }

    @Override
    public void onGetValidateCodeSuccess() {
        mValidateEt.requestFocus();
        InputManagerUtils.showSoftInput(mValidateEt);
        // The login button is enabled only here, after the code request has succeeded.
        mLoginBt.setEnabled(true);
    }

    @Override
    public void onLoginSuccess(BelneviaUser belneviaUser) {
        hiddenLoading();
        // No next screen is started; finish returns to whatever screen lies below in the back
        // stack.
        finish();
    }

    @Override
    public void onLoginFail(BelneviaError belneviaError) {
        hiddenLoading();
        ToastUtils.ToastError(mActivity, belneviaError, "登录失败,请重新登录!");
        // Only the code is cleared, and the keyboard reopens on it for a retry while the phone
        // number stays.
        mValidateEt.setText("");
        mValidateEt.requestFocus();
        InputManagerUtils.showSoftInput(mValidateEt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_tv:
                mLoginPresenter.getValidateCode();
                break;
            case R.id.login_bt:
                // Loading is shown only for a valid mobile number and a non-empty code, but
                // login() below runs whether or not this check passes.
                if (AndroidTools.isMobileNO(getPhoneNum())
                        && !StringUtils.isEmpty(getValidateCode())) {
                    showLoading();
                    hidenSoftKeyBoard();

                    mValidateEt.requestFocus();
                }
                mLoginPresenter.login();
                hidenSoftKeyBoard();
                break;

            // A clicked view without an id broadcasts the app-wide "finish" action.
            case View.NO_ID:
                getApplication().sendBroadcast(new Intent("finish"));
            
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back without a logged-in user closes the whole app
        if (keyCode == KeyEvent.KEYCODE_BACK && AppSetting.getInstance().getBelneviaUser() == null) {
            getApplication().sendBroadcast(new Intent("finish"));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
