/*
 * Looks up the communities of one city. The city id is posted under the key cityId, and the
 * response is checked with the inherited hasError. The listener then receives either a
 * CommunityInfo list parsed from the body or an error.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.ICommunityModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class CommunityModel extends BaseModel implements ICommunityModel {

    private static final String GET_COMMUNITY_URL =  BASE_URL + "/user/getCommunity";

    /**
     * Set only in the constructor and invoked from Volley's callbacks, so one instance reports
     * every lookup it starts to this same listener.
     */
    private OnGetCommunityListener mListener;

    public CommunityModel(OnGetCommunityListener pListener) {
        mListener = pListener;
    }

    @Override
    public void getCommunitiesByCity(String pCityId) {

        HashMap<String, String> lParams = new HashMap<String, String>();
        lParams.put("cityId", pCityId);

        BasePostRequest request = new BasePostRequest(GET_COMMUNITY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String pResponse) {

                List<CommunityInfo> lCommunities;

                if(hasError(pResponse)){
                    mListener.onGetCommunityError(getError());
                } else {
                    lCommunities = JsonUtil.parseJson2List(pResponse, CommunityInfo.class);
                    mListener.onGetCommunity(lCommunities);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError pVolleyError) {

                // Transport failures discard the VolleyError and report the shared network error.
                mListener.onGetCommunityError(BelneviaError.getNetworkError());

            }
        }, lParams);

        syncRequest(request);
    }

}
