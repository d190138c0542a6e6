/*
 * Posts a keyword, a provider service id and a community id to the gotoOpenim endpoint, and
 * reports only whether it worked. A reply flagged by hasError becomes onGotoOpenimFail with
 * getError, and a transport failure becomes BelneviaError.getNetworkError(). Any other reply gives
 * onGotoOpenimSuccess, with no data taken from it.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.IGotoOpenimModel;
import com.belnevia.app.im.network.BasePostRequest;

import java.util.HashMap;

public class GotoOpenimModel extends BaseModel implements IGotoOpenimModel {
    private static final String GOTO_OPENIM_URL = BASE_URL + "/provider/gotoOpenim";
    private OnGotoOpenimListener mListener;

    public GotoOpenimModel(OnGotoOpenimListener pListener) {
        mListener = pListener;
    }

    @Override
    public void gotoOpenim(String keyword, String providerServiceId, String communityId) {
        HashMap<String, String> lParams = new HashMap<String, String>();
        // The three values go in under their own parameter names; the order in which the HashMap
        // yields them need not be the order keyword, providerServiceId, communityId.
        lParams.put("keyword", keyword);
        lParams.put("providerServiceId", providerServiceId);
        lParams.put("communityId", communityId);
        BasePostRequest request = new BasePostRequest(GOTO_OPENIM_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (hasError(response)) {
                    mListener.onGotoOpenimFail(getError());
                } else {
                    mListener.onGotoOpenimSuccess();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onGotoOpenimFail(BelneviaError.getNetworkError());
            }
        }, lParams);
        syncRequest(request);
    }
}
