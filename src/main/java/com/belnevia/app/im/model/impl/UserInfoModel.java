/*
 * Fetches the user-center data with a POST that has no parameters of its own, and hands the
 * outcome to an OnUserInfoListener. The body is first checked with hasError; otherwise it is
 * parsed straight into a UserInfoEntity.
 */
package com.belnevia.app.im.model.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevia.app.im.entity.BelneviaError;
import com.belnevia.app.im.entity.UserInfoEntity;
import com.belnevia.app.im.model.IUserInfoModel;
import com.belnevia.app.im.network.BasePostRequest;
import com.belnevia.app.im.util.JsonUtil;

public class UserInfoModel extends BaseModel implements IUserInfoModel {
	private static final String USER_INFO_URL = BASE_URL + "/user/userCenter";
	private OnUserInfoListener mListener;

	public UserInfoModel(OnUserInfoListener pListener) {
		mListener = pListener;
	}

	@Override
	public void getUserInfo() {
		BasePostRequest mBaseRequest = new BasePostRequest(USER_INFO_URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (hasError(response)) {
					mListener.onGetUserInfoFail(getError());
				} else {
					// Parsing happens inline, so the listener gets the entity built from the full
					// response string.
					mListener.onGetUserInfoSuccess(JsonUtil.parseJsonObj(response, UserInfoEntity.class));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Transport failures are reported with the generic network error, not with details
				// from the VolleyError.
				mListener.onGetUserInfoFail(BelneviaError.getNetworkError());
			}
		}, null);
		syncRequest(mBaseRequest);
	}
}
