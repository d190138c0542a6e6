package com.belnevia.app.im.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.belnevia.app.im.BelneViaApplication;

/**
 * The app's one request queue. Despite the names, requests run asynchronously: the answer reaches
 * the request's listeners on the main thread.
 */
public class VolleyUtil {

	private static RequestQueue sQueue;

	private static synchronized RequestQueue getQueue() {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(BelneViaApplication.getInstance());
		}
		return sQueue;
	}

	public static void syncRequest(Request<?> request) {
		getQueue().add(request);
	}

	public static void syncMultiPartRequest(MultiPartStringRequest request) {
		getQueue().add(request);
	}
}
