/*
 * Saves and loads the user's address through the backend. Each operation has its own listener, and
 * both are fixed at construction. addAddress posts the address fields and reports only success or
 * an error. getAddress posts with no fields and parses the reply into a single UserAddress. Both
 * turn Volley failures into the shared network error.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.UserAddress;
import com.belnevia.app.im.model.IMyAddressModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.HashMap;

public class MyAddressModel extends BaseModel implements IMyAddressModel {
    /**
     * Called only by addAddress's callbacks.
     */
    private OnAddAddressListener mListener;
    /**
     * Called only by getAddress's callbacks.
     */
    private OnGetAddressListener mOnGetAddressListener;
    private static final String URL_SAVE_ADDRESS = BASE_URL + "/user/saveUserAddress";

    private static final String URL_GET_ADDRESS = BASE_URL + "/user/getListAddress";

    public MyAddressModel(OnAddAddressListener pOnAddAddressListener, OnGetAddressListener pOnGetAddressListener) {
        mListener = pOnAddAddressListener;
        mOnGetAddressListener = pOnGetAddressListener;
    }

    @Override
    public void addAddress(UserAddress pUserAddress) {
        HashMap<String, String> lParams = new HashMap<String, String>();
        lParams.put("communityId", pUserAddress.communityId);
        lParams.put("communityName", pUserAddress.communityName);
        lParams.put("districtId", pUserAddress.districtId);
        // A null address is sent as an empty string, so the "address" field is always present. The
        // id and name fields are put as they are.
        if (pUserAddress.address != null) {
            lParams.put("address", pUserAddress.address);
        } else {
            lParams.put("address", "");
        }

        BasePostRequest request = new BasePostRequest(URL_SAVE_ADDRESS, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                // A successful save carries no data back; the body is only checked with hasError.
                if (hasError(s)) {
                    mListener.onAddAddressError(getError());
                } else {
                    mListener.onAddAddress();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mListener.onAddAddressError(BelneviaError.getNetworkError());
            }
        }, lParams);
        syncRequest(request);
    }

    @Override
    public void getAddress() {
        // Passes null as the parameter map, so this request carries no form fields from this
        // method.
        BasePostRequest request = new BasePostRequest(URL_GET_ADDRESS, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (hasError(s)) {
                    mOnGetAddressListener.onGetAddressError(getError());
                } else {
                    // The reply is parsed as one UserAddress object, not as a list.
                    UserAddress address = JsonUtil.parseJsonObj(s, UserAddress.class);
                    mOnGetAddressListener.onGetAddress(address);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mOnGetAddressListener.onGetAddressError(BelneviaError.getNetworkError());
            }
        }, null);
        syncRequest(request);
    }
}
