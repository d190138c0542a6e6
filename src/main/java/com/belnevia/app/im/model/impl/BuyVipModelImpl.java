/*
 * Buys a VIP package by posting its packageId and reports through BuyVipListener. A reply flagged
 * by hasError becomes onBuyFail with getError, and any other reply becomes onBuySuccess. A Volley
 * transport failure becomes onBuyFail with BelneviaError.getNetworkError().
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.BuyVipModel;
import com.belnevia.app.im.network.BasePostRequest;

import java.util.HashMap;

public class BuyVipModelImpl extends BaseModel implements BuyVipModel {
    private static final String BUY_VIP_URL = BASE_URL + "/vip/buyVip";
    private BuyVipListener mListener;

    public BuyVipModelImpl(BuyVipListener pListener) {
        mListener = pListener;
    }

    @Override
    public void buyVip(String packageId) {
        HashMap<String, String> lParams = new HashMap<String, String>();
        // The id is the only parameter sent; a null packageId still goes into the map, since a
        // HashMap allows null values.
        lParams.put("packageId", packageId);
        BasePostRequest request = new BasePostRequest(BUY_VIP_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (hasError(response)) {
                    mListener.onBuyFail(getError());
                } else {
                    mListener.onBuySuccess();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onBuyFail(BelneviaError.getNetworkError());
            }
        }, lParams);
        syncRequest(request);
    }
}
