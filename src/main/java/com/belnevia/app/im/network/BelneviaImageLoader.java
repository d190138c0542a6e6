package com.belnevia.app.im.network;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.belnevia.app.im.util.AppLog;
import com.belnevia.app.im.util.StringUtils;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Loads a URL into a plain ImageView through Fresco's image pipeline (and its caches).
 */
public class BelneviaImageLoader {

	private static BelneviaImageLoader sInstance;

	public static synchronized BelneviaImageLoader getInstance() {
		if (sInstance == null) {
			sInstance = new BelneviaImageLoader();
		}
		return sInstance;
	}

	public void displayImg(final ImageView imageView, final String url) {
		// The view may be recycled for another row before the image arrives: the tag says which URL it wants.
		imageView.setTag(url);
		if (StringUtils.isBlank(url)) {
			return;
		}
		DataSource<CloseableReference<CloseableImage>> dataSource =
				Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), imageView.getContext());
		dataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
				if (bitmap != null && url.equals(imageView.getTag())) {
					// Fresco recycles its bitmap after this call, so the view gets a copy.
					imageView.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
				}
			}

			@Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
				AppLog.e("image load failed: %s %s", url, dataSource.getFailureCause());
			}
		}, UiThreadImmediateExecutorService.getInstance());
	}
}
