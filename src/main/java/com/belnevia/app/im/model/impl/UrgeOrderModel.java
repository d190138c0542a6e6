/*
 * Sends an urge-order POST with no parameters of its own and tells an OnUrgeOrderListener whether
 * it worked. A server-reported error ends in onUrgeOrderFail with getError's value, and a Volley
 * failure ends there with the generic network error.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.model.IUrgeOrderModel;
import com.belnevia.app.im.network.BasePostRequest;

public class UrgeOrderModel extends BaseModel implements IUrgeOrderModel {
	private static final String URGE_ORDER_URL = BASE_URL + "/express/client/urgeOrder";
	private OnUrgeOrderListener mListener;
	
	public UrgeOrderModel(OnUrgeOrderListener pListener) {
		mListener = pListener;
	}

	@Override
	public void urgeOrder() {

		BasePostRequest mBaseRequest = new BasePostRequest(URGE_ORDER_URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				if (hasError(response)) {
					mListener.onUrgeOrderFail(getError());
				} else {
					// Success carries no data; the response body is used only for the error check.
					mListener.onUrgeOrderSuccess();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mListener.onUrgeOrderFail(BelneviaError.getNetworkError());
			}
		}, null);

		syncRequest(mBaseRequest);

	}

}
