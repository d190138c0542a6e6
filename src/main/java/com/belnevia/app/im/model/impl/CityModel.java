/*
 * Fetches every city with a parameterless POST and hands the parsed CityInfo list to the listener.
 * Server-reported errors pass the parsed error body, while transport failures pass
 * BelneviaError.getNetworkError() instead of Volley's message.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.ICityModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.List;

public class CityModel extends BaseModel implements ICityModel {

    /**
     * Built once, at class initialisation, from BASE_URL's value at that moment.
     */
    private static final String GET_ALL_CITY_URL = BASE_URL + "/user/getAllCity";

    private OnGetAllCitiesListener mListener;

    public CityModel(OnGetAllCitiesListener pListener) {
        mListener = pListener;
    }


    @Override
    public void getAllCities() {

        BasePostRequest request = new BasePostRequest(GET_ALL_CITY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String pResponse) {

                List<CityInfo> lCityList;

                // hasError stores pResponse in the inherited field, so getError on the next line
                // parses this same body.
                if (hasError(pResponse)) {
                    mListener.onGetCityError(getError());
                } else {
                    lCityList = JsonUtil.parseJson2List(pResponse, CityInfo.class);
                    mListener.onGetCity(lCityList);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError pVolleyError) {

                    mListener.onGetCityError(BelneviaError.getNetworkError());

            }
        }, null);

        syncRequest(request);
    }




}
