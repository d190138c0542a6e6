/*
 * Sends phone-number login requests to the app backend, either with a password or with a
 * verification code. Each method builds a form from its arguments and hands a BasePostRequest to
 * BaseModel's syncRequest. The response callback first runs BaseModel's hasError check and reports
 * getError() on failure; otherwise it parses the body into a BelneviaUser. Transport failures
 * become the shared network error, and both methods report through the same listener callbacks.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaUser;
import com.belnevia.app.im.model.IloginModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.AppLog;
import com.belnevia.app.im.util.JsonUtil;

import java.util.HashMap;

public class LoginModelImpl extends BaseModel implements IloginModel {

    /**
     * Endpoint used by loginByCode.
     */
    private static final String LOGIN_CODE_URL = BASE_URL + "/user/checkNum";

    /**
     * Endpoint used by the password login method.
     */
    private static final String LOGIN_PSW_URL = BASE_URL + "/usr/checkNum";
    /**
     * Shared by both login methods, so onLoginSuccess and onLoginFail do not say which method was
     * used.
     */
    private IloginModel.OnLoginListener listener;


    public LoginModelImpl(IloginModel.OnLoginListener listener) {
        this.listener = listener;
    }


    @Override
    public void login(String mobilePhone, String passWord) {

        // The form fields "mobile" and "psw" carry the arguments exactly as passed.
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("mobile", mobilePhone);
        mParams.put("psw", passWord);

        BasePostRequest request = new BasePostRequest(LOGIN_PSW_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // hasError checks the raw body first, and getError() is read right after
                        // it, so the two are used as a pair. The return skips parsing on failure.
                        if (hasError(response)) {
                            listener.onLoginFail(getError());
                            return;
                        }
                        // Only a body that passes hasError reaches JSON parsing into BelneviaUser.
                        BelneviaUser belneviaUser = JsonUtil.parseJsonObj(response, BelneviaUser.class);

                        listener.onLoginSuccess(belneviaUser);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley failure, such as a timeout, no connection or an HTTP error status, is
                // reported as one generic network error. No detail from volleyError is passed on.
                listener.onLoginFail(BelneviaError.getNetworkError());
            }
        }, mParams);

        syncRequest(request);

    }

    @Override
    public void loginByCode(String mobilePhone, String code) {
        HashMap<String, String> mParams = new HashMap<String, String>();
        mParams.put("mobile", mobilePhone);
        mParams.put("validatecode", String.valueOf(code));


        BasePostRequest request = new BasePostRequest(LOGIN_CODE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logs the raw response at error level before it is checked, so the log
                        // shows the body whether the login succeeds or fails.
                        AppLog.e("onResponse=%s", response);
                        // Same check-then-parse flow as login, written as if/else instead of an
                        // early return.
                        if (hasError(response)) {
                            listener.onLoginFail(getError());
                        } else {
                            BelneviaUser belneviaUser = JsonUtil.parseJsonObj(response, BelneviaUser.class);

                            listener.onLoginSuccess(belneviaUser);
                        }


                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onLoginFail(BelneviaError.getNetworkError());
            }
        }, mParams);

        syncRequest(request);
    }
}
