/*
 * Loads the home screen's data through two independent POSTs: the service tree for a community and
 * the home messages. Both responses go through the inherited hasError check and are parsed into
 * lists for the single HomeListener. Each load has its own success and failure callbacks, so one
 * load failing does not affect the other's result.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.BelneviaMessage;
import com.belnevia.app.im.entity.BelneviaService;
import com.belnevia.app.im.model.IHomeModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class HomeModelImpl extends BaseModel implements IHomeModel {


    /**
     * Both URLs are instance fields captured from BASE_URL when the object is constructed.
     */
    private String url = BASE_URL + "/provider/findTreeServiceItem";
    private String msg_url = BASE_URL + "/homePage/msg";
    private HomeListener listener;

    public HomeModelImpl(HomeListener listener) {
        this.listener = listener;
    }

    @Override
    public void getServiceList(String communityId) {
        HashMap<String, String> mParams = new HashMap<>();
        // Only the community id is posted; the body is then parsed as a list of BelneviaService.
        mParams.put("communityId", communityId);


        BasePostRequest request = new BasePostRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (hasError(response)) {
                    listener.onLoadServiceFail(getError());
                } else {
                    List<BelneviaService> belneviaServices = JsonUtil
                            .parseJson2List(response, BelneviaService.class);

                    listener.onLoadServiceSuccess(belneviaServices);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures wrap Volley's message text, unlike the shared network error
                // the other models use; Throwable.getMessage can return null.
                listener.onLoadServiceFail(new BelneviaError(error.getMessage()));
            }
        }, mParams);

        syncRequest(request);
    }

    @Override
    public void getHomeMessage() {

        // An empty map is passed, so the message request carries no form fields.
        HashMap<String, String> mParams = new HashMap<>();

        BasePostRequest request = new BasePostRequest(msg_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (hasError(response)) {
                    listener.onLoadMessageFail(getError());
                } else {
                    List<BelneviaMessage> belneviaMessages = JsonUtil
                            .parseJson2List(response, BelneviaMessage.class);

                    listener.onLoadMessageSuccess(belneviaMessages);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Message failures go to their own callback, separate from service failures, so
                // either list can load while the other fails.
                listener.onLoadMessageFail(new BelneviaError(error.getMessage()));
            }
        }, mParams);

        syncRequest(request);
    }
}
