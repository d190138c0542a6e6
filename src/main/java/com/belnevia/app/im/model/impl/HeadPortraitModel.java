/*
 * Uploads a profile picture from a local file path as a multipart POST and reports the returned
 * photoUrl, or an error, to the listener. The login token is appended to the URL as a query
 * parameter. The request gets its own retry policy before it is dispatched through BaseModel's
 * multipart path.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.IHeadPortraitModel;
import com.belnevia.app.im.network.MultiPartStringRequest;
import com.belnevia.app.im.util.JsonUtil;

import java.io.File;

public class HeadPortraitModel extends BaseModel implements IHeadPortraitModel {

    private static final String UPLOAD_HEAD_URL = BASE_URL + "/user/uploadUserPhoto";

    private OnUploadHeadListener mListener;

    public HeadPortraitModel(OnUploadHeadListener pListener) {
        mListener = pListener;
    }

    @Override
    public void uploadHeadPortrait(String pHeadPortraitFile) {

        // The token is read when the upload starts, so a token refreshed afterwards does not
        // affect this request.
        MultiPartStringRequest request = new MultiPartStringRequest(Request.Method.POST,
                UPLOAD_HEAD_URL + "?login=" + AppSetting.getInstance().getLoginToken(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String pResponse) {
                        if (hasError(pResponse)) {
                            mListener.onUploadHeadFail(getError());
                        } else {
                            // An empty string is passed as the fallback argument when reading
                            // photoUrl from the success body.
                            mListener.onUploadHeadSuccess(JsonUtil.getString(pResponse, "photoUrl", ""));
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onUploadHeadFail(BelneviaError.getNetworkError());
                error.printStackTrace();
            }
        });
        File file = new File(pHeadPortraitFile);
        request.addFileUpload("file", file);

        // A 15 000 ms timeout with zero retries, so a slow upload fails after one attempt instead
        // of being sent again.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(15 * 1000, 0, 1.0f);
        request.setRetryPolicy(retryPolicy);

        syncMuliPartRequest(request);
    }

}
