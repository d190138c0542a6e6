/*
 * Looks up the service items for a community, node level and provider service id, posted as three
 * form parameters, and hands them to OnFindServiceItemListener. A reply flagged by hasError
 * becomes onFindServiceItemFail with getError, and a Volley transport failure becomes
 * BelneviaError.getNetworkError(). Any other reply is parsed into a ServiceItem list.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.ServiceItem;
import com.belnevia.app.im.model.IFindServiceItemModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.HashMap;

public class FindServiceItemModel extends BaseModel implements IFindServiceItemModel {
    private static final String FIND_SERVICE_ITEM_URL = BASE_URL + "/provider/findServiceItem";
    private OnFindServiceItemListener mListener;

    public FindServiceItemModel(OnFindServiceItemListener pListener) {
        mListener = pListener;
    }

    @Override
    public void findServiceItem(String communityId, String nodeLevel, String providerServiceId) {
        HashMap<String, String> lParams = new HashMap<String, String>();
        // Each key matches its method parameter's name, for example communityId under communityId;
        // a null argument is still put in, since a HashMap accepts null values.
        lParams.put("communityId", communityId);
        lParams.put("nodeLevel", nodeLevel);
        lParams.put("providerServiceId", providerServiceId);
        BasePostRequest request = new BasePostRequest(FIND_SERVICE_ITEM_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (hasError(response)) {
                    mListener.onFindServiceItemFail(getError());
                } else {
                    mListener.onFindServiceItemSuccess(JsonUtil.parseJson2List(response, ServiceItem.class));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onFindServiceItemFail(BelneviaError.getNetworkError());
            }
        }, lParams);
        syncRequest(request);
    }
}
