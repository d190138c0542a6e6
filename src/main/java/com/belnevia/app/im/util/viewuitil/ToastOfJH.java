/*
 * Shows short toasts through one shared Toast. showToast checks its input, switches to the
 * application context and posts to UIThread when called off the main thread. show cancels the
 * previous toast before making the next one.
 */
package com.belnevia.app.im.util.viewuitil;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts from any thread; a new toast replaces the one still showing. Empty messages are skipped.
 */
public class ToastOfJH {

	private static Toast sToast;

	public static void showToast(Context context, int stringRes) {
		showToast(context, context.getString(stringRes));
	}

	public static void showToast(Context context, final String msg) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		// The application context is what the posted Runnable holds, so it keeps no reference to
		// the caller's Activity.
		final Context appContext = context.getApplicationContext();
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show(appContext, msg);
		} else {
			UIThread.getInstance().post(new Runnable() {
				@Override
				public void run() {
					show(appContext, msg);
				}
			});
		}
	}

	private static void show(Context context, String msg) {
		if (sToast != null) {
			// Cancelling first makes rapid calls replace each other instead of queueing one after
			// another.
			sToast.cancel();
		}
		sToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		sToast.show();
	}
}
