/*
 * Sends a new user name to the server and reports the outcome to one listener. The name goes as
 * the POST param "userName". An answer that hasError flags becomes onModifyUserNameFail with
 * getError(), any other answer becomes onModifyUserNameSuccess, and a Volley failure becomes the
 * network error.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.network.BasePostRequest;

import java.util.HashMap;

public class ModifyUserNameModel extends BaseModel {
    /**
     * Built once when the class loads, so a later change to BASE_URL does not reach this URL.
     */
    private static final String EDIT_USER_NAME_URL = BASE_URL + "/user/editUserName";
    private OnModifyUserNameListener mListener;

    public ModifyUserNameModel(OnModifyUserNameListener pListener) {
        mListener = pListener;
    }

    public void modifyUserName(String userName) {
        HashMap<String, String> lParams = new HashMap<String, String>();
        lParams.put("userName", userName);
        BasePostRequest request = new BasePostRequest(EDIT_USER_NAME_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (hasError(response)) {
                    // The listener is called with no null check, so the constructor needs a
                    // non-null one.
                    mListener.onModifyUserNameFail(getError());
                } else {
                    mListener.onModifyUserNameSuccess();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onModifyUserNameFail(BelneviaError.getNetworkError());
            }
        }, lParams);
        syncRequest(request);
    }

    public interface OnModifyUserNameListener {
        void onModifyUserNameSuccess();

        void onModifyUserNameFail(BelneviaError error);
    }
}
