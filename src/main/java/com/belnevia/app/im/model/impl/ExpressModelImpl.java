/*
 * Sends a parameterless POST to the express push endpoint and reports to no caller: pushExpress
 * returns nothing, and the class holds no listener.
 */
package com.belnevia.app.im.model.impl;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.model.IExpressModel;
import com.belnevia.app.im.network.BasePostRequest;

public class ExpressModelImpl extends BaseModel implements IExpressModel {
    private static final String PUSH_EXPRESS_URL = BASE_URL + "/express/client/pushExpress";

    @Override
    public void pushExpress() {
        BasePostRequest request = new BasePostRequest(PUSH_EXPRESS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The boolean from hasError is dropped, so a flagged reply ends the same way as a
                // good one.
                hasError(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure is only logged as a warning, with the VolleyError attached.
                Log.w("ExpressModelImpl", "pushExpress failed", error);
            }
        }, null);
        syncRequest(request);
    }
}
