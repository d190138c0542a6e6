/*
 * Static shortcuts from a Context to its resources: colours go through ContextCompat, strings
 * through Resources, and drawables are decoded into Bitmaps.
 */
package com.belnevia.app.im.util.viewuitil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;

public class ResourceManger {

	public static int getColor(Context context, int colorRes) {
		return ContextCompat.getColor(context, colorRes);
	}

	public static String getString(Context context, int stringRes) {
		return context.getResources().getString(stringRes);
	}

	public static Bitmap getBitMap(Context context, int drawableRes) {
		// decodeResource returns null when the resource cannot be decoded as a bitmap, so callers
		// get null rather than an exception.
		return BitmapFactory.decodeResource(context.getResources(), drawableRes);
	}
}
