/*
 * Requests an SMS check code for a phone number and returns the code field of the reply. The
 * number goes into the POST parameters and the response is checked for a server error. The
 * listener then receives either that error, a network error or the extracted string.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.IValidateCodeModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.HashMap;

public class ValidateCodeModel extends BaseModel implements IValidateCodeModel {

    private static final String URL = BASE_URL + "/user/sendCheckSms";

    private ValidateCodeListener validateCodeListener;

    public ValidateCodeModel(ValidateCodeListener validateCodeListener) {
        this.validateCodeListener = validateCodeListener;
    }

    @Override
    public void getValidateCode(String mobilePhone) {
        // Only the mobile key is set here; BasePostRequest adds the device and login fields when
        // Volley asks it for parameters.
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("mobile", mobilePhone);
        BasePostRequest mBaseRequest = new BasePostRequest(URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (hasError(response)) {
                    validateCodeListener.onValidateCodeFail(getError());
                } else {
                    // Only the code field of the JSON body is read, and the rest is ignored.
                    String code = JsonUtil.getJson2String(response, "code");
                    validateCodeListener.onValidateCodeResponse(code);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                validateCodeListener.onValidateCodeFail(BelneviaError.getNetworkError());
            }
        }, mParams);
        syncRequest(mBaseRequest);
    }
}
