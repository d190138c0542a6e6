/*
 * Asks the server for the current Android app version and reports the result to the CheckListener
 * given at construction. checkAppVesion sends a POST with no parameters of its own. Its callbacks
 * route a server-reported error, a network error or a parsed Version to that listener.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.Version;
import com.belnevia.app.im.model.IUpdateModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

public class UpdateModel extends BaseModel implements IUpdateModel {
	private static final String UPDATE_URL = BASE_URL + "/base/checkAndroidVersion";

	private CheckListener mListener;

	public UpdateModel(CheckListener pListener) {
		mListener = pListener;
	}

	@Override
	public void checkAppVesion() {
		BasePostRequest basePostRequest = new BasePostRequest(UPDATE_URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (hasError(response)) {
					mListener.onCheckFail(getError());
				} else {
					// The body is parsed only when hasError does not flag it, and the whole
					// response string is mapped onto Version.
					Version version = JsonUtil.parseJsonObj(response, Version.class);
					mListener.onCheckResponse(version);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				mListener.onCheckFail(BelneviaError.getNetworkError());

			}
		}, null);
		syncRequest(basePostRequest);
	}

}
