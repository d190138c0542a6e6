/*
 * Requests the bill for one order by posting orderId. The listener supplied at construction
 * receives either a GetBillItem parsed from the response or an error.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.GetBillItem;
import com.belnevia.app.im.model.IGetBillModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.HashMap;

public class GetBillModel extends BaseModel implements IGetBillModel {

    private static final String GET_BILL_URL =  BASE_URL + "/order/app/getBill";

    private OnGetBillListener mListener;

    public GetBillModel(OnGetBillListener pListener) {
        mListener = pListener;
    }

    @Override
    public void getBill(String orderId) {

        HashMap<String, String> lParams = new HashMap<String, String>();
        lParams.put("orderId", orderId);

        BasePostRequest request = new BasePostRequest(GET_BILL_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String pResponse) {
                // Server-side failures are detected from the response's code field through the
                // inherited check, and the parsed error body is forwarded as is.
                if(hasError(pResponse)){
                    mListener.onGetBillFail(getError());
                } else {
                    GetBillItem getBillItem = JsonUtil.parseJsonObj(pResponse, GetBillItem.class);
                    mListener.onGetBillSuccess(getBillItem);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError pVolleyError) {
                // The VolleyError is ignored, so the listener cannot tell a timeout from any other
                // transport failure.
                mListener.onGetBillFail(BelneviaError.getNetworkError());
            }
        }, lParams);

        syncRequest(request);
    }

}
