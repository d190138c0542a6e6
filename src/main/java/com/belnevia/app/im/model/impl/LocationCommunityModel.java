/*
 * Sends a position as longitude and latitude form parameters and turns the reply into a
 * UserAddress for OnLocationCommunityListener. A reply flagged by hasError becomes
 * onLocationCommunityFail with getError, and a transport failure becomes
 * BelneviaError.getNetworkError(). Any other reply is parsed whole into one UserAddress.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.UserAddress;
import com.belnevia.app.im.model.ILocationCommunityModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.HashMap;

public class LocationCommunityModel extends BaseModel implements ILocationCommunityModel {
    private static final String LOCATION_COMMUNITY_URL = BASE_URL + "/user/locationCommunity";
    private OnLocationCommunityListener mListener;

    public LocationCommunityModel(OnLocationCommunityListener pListener) {
        mListener = pListener;
    }

    @Override
    public void locationCommunity(double longitude, double latitude) {
        HashMap<String, String> lParams = new HashMap<String, String>();
        // String.valueOf gives the shortest decimal text that converts back to the same double, so
        // 121.47 gives 121.47; a magnitude under 0.001 switches to scientific notation, so 0.0001
        // gives 1.0E-4.
        lParams.put("longitude", String.valueOf(longitude));
        lParams.put("latitude", String.valueOf(latitude));
        BasePostRequest request = new BasePostRequest(LOCATION_COMMUNITY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (hasError(response)) {
                    mListener.onLocationCommunityFail(getError());
                } else {
                    // The reply is read as one object, not as a list.
                    mListener.onLocationCommunitySuccess(JsonUtil.parseJsonObj(response, UserAddress.class));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onLocationCommunityFail(BelneviaError.getNetworkError());
            }
        }, lParams);
        syncRequest(request);
    }
}
