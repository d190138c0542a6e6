/*
 * Turns a URL string into a Uri and hands it to a Fresco SimpleDraweeView, which loads and shows
 * the image.
 */
package com.belnevia.app.im.util.viewuitil;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class SimpleImageView {

	public static void load(String url, SimpleDraweeView imageView) {
		Uri uri = Uri.parse(url);
		imageView.setImageURI(uri);
	}
}
