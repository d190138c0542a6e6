/*
 * Starts a direct call to the number; any failure to start it, such as a missing call permission,
 * is only printed.
 */
package com.belnevia.app.im.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

	public static void callPhone(Context context, String phone) {
		try {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
