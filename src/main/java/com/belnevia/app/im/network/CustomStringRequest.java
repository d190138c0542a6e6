/*
 * Volley request that hands the response body to one listener as a String. The body is decoded as
 * UTF-8, and the response headers only feed the cache entry.
 */
package com.belnevia.app.im.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;

/**
 * A String request whose body is always read as UTF-8, whatever the response headers say.
 */
public class CustomStringRequest extends Request<String> {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final Response.Listener<String> mListener;

	public CustomStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Bytes that are not valid UTF-8 become replacement characters instead of failing the
		// request.
		return Response.success(new String(response.data, UTF_8), HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
