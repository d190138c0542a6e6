/*
 * Searches the backend for services matching a keyword within the current user's community. The
 * community id is read from the user stored in AppSetting at call time and posted together with
 * the keyword. A body that passes hasError is parsed as a list of BelneviaService; otherwise
 * getError, or the shared network error for Volley failures, goes to the listener.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaService;
import com.belnevia.app.im.model.ISearchServiceModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class SearchServiceModel extends BaseModel implements ISearchServiceModel {
    private final static String URL_SEARCH_SERVICE = BASE_URL + "/provider/search";
    /**
     * Package-private; receives both search results and search errors.
     */
    OnSearchServiceListener mListener;

    public SearchServiceModel(OnSearchServiceListener pListener) {
        mListener = pListener;
    }

    @Override
    public void searchService(String pKeywords) {
        HashMap<String, String> lParams = new HashMap<>();
        lParams.put("keyword", pKeywords);
        // The user and address are looked up on every call. If AppSetting has no user, or the user
        // has no address, this chain throws NullPointerException before any request is built.
        lParams.put("communityId", AppSetting.getInstance().getBelneviaUser().getAddress().communityId);

        BasePostRequest lRequest = new BasePostRequest(URL_SEARCH_SERVICE, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {


                if (hasError(s)) {
                    mListener.onSearchServiceError(getError());
                } else {
                    // The body is parsed as a list, one entry per matching service.
                    List<BelneviaService> services = JsonUtil.parseJson2List(s, BelneviaService.class);
                    mListener.onSearchService(services);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mListener.onSearchServiceError(BelneviaError.getNetworkError());
            }
        }, lParams);

        syncRequest(lRequest);
    }
}
