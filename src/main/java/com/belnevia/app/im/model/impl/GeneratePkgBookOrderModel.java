/*
 * Creates a package booking order for the given bookDate and bookTimeLine strings, which are
 * posted as form fields. A success body is parsed into one PkgBookOrderItem for the listener.
 * Server error codes yield the parsed error body, while transport failures yield the shared
 * network error.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.PkgBookOrderItem;
import com.belnevia.app.im.model.IGeneratePkgBookOrderModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.HashMap;

public class GeneratePkgBookOrderModel extends BaseModel implements IGeneratePkgBookOrderModel {

    private static final String GENERATE_PKG_BOOK_ORDER_URL = BASE_URL + "/express/client/generatePkgBookOrder";

    private OnGeneratePkgBookOrderListener mListener;

    public GeneratePkgBookOrderModel(OnGeneratePkgBookOrderListener pListener) {
        mListener = pListener;
    }

    @Override
    public void generatePkgBookOrder(String bookDate, String bookTimeLine) {

        // Both values go into the map unchanged, with no format or null check, so whatever the
        // caller passes is what the request carries.
        HashMap<String, String> lParams = new HashMap<String, String>();
        lParams.put("bookDate", bookDate);
        lParams.put("bookTimeLine", bookTimeLine);

        BasePostRequest request = new BasePostRequest(GENERATE_PKG_BOOK_ORDER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String pResponse) {
                // hasError must run first: it stores pResponse, so getError parses this body
                // rather than an earlier one.
                if (hasError(pResponse)) {
                    mListener.onGeneratePkgBookOrderFail(getError());
                } else {
                    PkgBookOrderItem pkgBookOrderItem = JsonUtil.parseJsonObj(pResponse, PkgBookOrderItem.class);
                    mListener.onGeneratePkgBookOrderSuccess(pkgBookOrderItem);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError pVolleyError) {
                mListener.onGeneratePkgBookOrderFail(BelneviaError.getNetworkError());
            }
        }, lParams);

        syncRequest(request);
    }

}
