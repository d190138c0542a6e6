package com.belnevia.app.im.util;

import android.util.Log;

import com.belnevia.app.im.BuildConfig;
import com.belnevia.app.im.config.AppConfig;

public class AppLog {

	private static final String TAG = "belnevia";

	public static void e(String format, Object... args) {
		if (BuildConfig.DEBUG || AppConfig.DEBUG_MODE) {
			// Without args the message is printed as is: it may hold a '%'.
			Log.e(TAG, args.length == 0 ? String.valueOf(format) : String.format(format, args));
		}
	}
}
