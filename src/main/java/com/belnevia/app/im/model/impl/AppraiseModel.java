/*
 * Sends an order appraisal as a form POST and routes the outcome to the listener given at
 * construction. Server-reported errors and transport failures both end in onAppraiseFail, and
 * anything else ends in onAppraiseSuccess.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.IAppraiseModel;
import com.belnevia.app.im.network.BasePostRequest;

import java.util.HashMap;

public class AppraiseModel extends BaseModel implements IAppraiseModel {

    /**
     * Public and non-final, so it can be reassigned per instance; it captures BASE_URL when the
     * object is created, so later BASE_URL changes do not reach it.
     */
    public String url = BASE_URL + "/order/app/userComment";
    private OnAppraiseLisenter listener;

    public AppraiseModel(OnAppraiseLisenter listener) {
        this.listener = listener;
    }

    @Override
    public void appraise(String orderid, String appraiseType, String content, int level) {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("content", content);
        mParams.put("level", String.valueOf(level));
        // The order id is sent under the key extId, and level is sent as its decimal string, for
        // example 5 becomes "5".
        mParams.put("extId", orderid);
        mParams.put("commentType", appraiseType);

        BasePostRequest request = new BasePostRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (hasError(response)) {
                    listener.onAppraiseFail(getError());
                } else {
                    listener.onAppraiseSuccess();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures wrap Volley's message text here rather than the shared
                // network error used by the other models.
                listener.onAppraiseFail(new BelneviaError(error.getMessage()));
            }
        }, mParams);

        syncRequest(request);


    }


}
