/*
 * Pixel helpers: the display width from the activity's window manager, and a dp to px conversion.
 */
package com.belnevia.app.im.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

	public static int getDeviceWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds the result: 16dp at density 3 gives 48.5, so 48.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
