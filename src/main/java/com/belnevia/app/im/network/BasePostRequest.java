/*
 * A Volley POST string request that adds device and session fields to every form body. Callers
 * pass their own parameters or null. getParams then adds IMEI, OS info, model, channel, app
 * version, the login token and, when present, the user number.
 */
package com.belnevia.app.im.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.belnevia.app.im.BelneViaApplication;
import com.belnevia.app.im.config.AppSetting;
import com.belnevia.app.im.util.ClientInfo;
import com.belnevia.app.im.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class BasePostRequest extends CustomStringRequest {

	private Map<String, String> mParams;

	public BasePostRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> pParams) {
		super(Method.POST, url, listener, errorListener);
		// Null becomes an empty map so that addBaseParams can always write into it. A non-null map
		// is used as it is, so the caller's own map also gains the base fields.
		mParams = pParams == null ? new HashMap<String, String>() : pParams;
		// A timeout of 15000 ms, 0 retries and a backoff multiplier of 1.0, so a slow server fails
		// after one attempt.
		setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return addBaseParams(mParams);
	}

	private Map<String, String> addBaseParams(Map<String, String> pParams) {
		Context context = BelneViaApplication.getInstance();
		String imei = ClientInfo.getIMEI(context);
		String osInfo = ClientInfo.getOSInfo(context);
		String model = ClientInfo.getModel(context);
		String channel = ClientInfo.getApplicationMetaData(context, "UMENG_CHANNEL");
		String versionName = ClientInfo.getAppVersion(context);

		pParams.put("imei", imei);
		pParams.put("osInfo", osInfo);
		pParams.put("model", model);
		pParams.put("channel", channel);
		pParams.put("currentVer", versionName);
		// 验证必须字段
		pParams.put("login", AppSetting.getInstance().getLoginToken());
		String userNo = AppSetting.getInstance().getUserNo();
		// userNo is sent only when it is not blank, while login is put whatever its value.
		if (!StringUtils.isBlank(userNo)) {
			pParams.put("userNo", userNo);
		}
		return pParams;
	}

	@Override
	public RetryPolicy getRetryPolicy() {
		// A new policy with the same values is returned on each call.
		return new DefaultRetryPolicy(15000, 0, 1.0f);
	}
}
