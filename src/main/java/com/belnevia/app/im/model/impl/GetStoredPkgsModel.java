/*
 * Fetches the stored packages with a POST that carries no parameters. It reports either a
 * StoredPkgsEntity parsed from the body or an error through the listener.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.StoredPkgsEntity;
import com.belnevia.app.im.model.IGetStoredPkgsModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

public class GetStoredPkgsModel extends BaseModel implements IGetStoredPkgsModel {

    private static final String GET_STORED_PKGS_URL = BASE_URL + "/express/client/storedPkgs";

    private OnGetStoredPkgsListener mListener;

    public GetStoredPkgsModel(OnGetStoredPkgsListener pListener) {
        mListener = pListener;
    }

    @Override
    public void getStoredPkgs() {

        // The request is only built here and is sent by syncRequest at the end; the anonymous
        // listeners run later, when Volley delivers the response.
        BasePostRequest request = new BasePostRequest(GET_STORED_PKGS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String pResponse) {
                if (hasError(pResponse)) {
                    mListener.onGetStoredPkgsFail(getError());
                } else {
                    StoredPkgsEntity storedPkgsEntity = JsonUtil.parseJsonObj(pResponse, StoredPkgsEntity.class);
                    mListener.onGetStoredPkgsSuccess(storedPkgsEntity);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError pVolleyError) {
                // Transport failures are mapped to the shared network error, dropping the
                // VolleyError's detail.
                mListener.onGetStoredPkgsFail(BelneviaError.getNetworkError());
            }
        }, null);

        syncRequest(request);
    }

}
