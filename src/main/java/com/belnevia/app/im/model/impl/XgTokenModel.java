/*
 * Registers a push token for the user by posting it under xgToken, and reports the outcome through
 * the nested OnXgTokenListener. A server error found by hasError, or any Volley failure, goes to
 * onSetXgTokenError; otherwise onSetXgToken is called with no data.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.network.BasePostRequest;

import java.util.HashMap;

public class XgTokenModel extends BaseModel {

	OnXgTokenListener mListener;

	public XgTokenModel(OnXgTokenListener pListener) {
		mListener = pListener;
	}

	private static final String URL_SET_XG_TOKEN = BASE_URL + "/user/editUserXGToken";

	public void setXgToken(String pXgToken) {
		HashMap<String, String> lParams = new HashMap<String, String>();
		lParams.put("xgToken", pXgToken);
		BasePostRequest mBasePostRequest = new BasePostRequest(URL_SET_XG_TOKEN, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (hasError(response)) {
					mListener.onSetXgTokenError(getError());
				} else {
					mListener.onSetXgToken();

				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mListener.onSetXgTokenError(BelneviaError.getNetworkError());
			}
		}, lParams);

		syncRequest(mBasePostRequest);
	}

	/**
	 * Callbacks for setXgToken: the first signals that the token was stored, and the second
	 * carries either getError's value or the generic network error.
	 */
	public static interface OnXgTokenListener {
		public void onSetXgToken();

		public void onSetXgTokenError(BelneviaError pError);
	}
}
