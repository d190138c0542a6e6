/*
 * Builds the Fresco pipeline configuration with a fixed bitmap memory cache and a disk cache under
 * the app's cache directory.
 */
package com.belnevia.app.im.config;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco image pipeline: a quarter of the heap for decoded images, 40MB disk cache in the app's cache dir.
 */
public class ConfigConstants {

	/**
	 * A quarter of the maximum heap, capped at Integer.MAX_VALUE before the cast so the int can't
	 * overflow; a 512MB heap gives 128MB.
	 */
	private static final int MAX_MEMORY_CACHE_SIZE = (int) Math.min(Runtime.getRuntime().maxMemory() / 4, Integer.MAX_VALUE);
	private static final int MAX_DISK_CACHE_SIZE = 40 * 1024 * 1024;

	public static ImagePipelineConfig getImagePipelineConfig(Context context) {
		// The same byte limit applies to the cache and its eviction queue; entry counts and
		// single-entry size are unbounded.
		final MemoryCacheParams params = new MemoryCacheParams(MAX_MEMORY_CACHE_SIZE, Integer.MAX_VALUE,
				MAX_MEMORY_CACHE_SIZE, Integer.MAX_VALUE, Integer.MAX_VALUE);
		DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
				.setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
				.setBaseDirectoryName("image_cache")
				.setMaxCacheSize(MAX_DISK_CACHE_SIZE)
				.build();
		return ImagePipelineConfig.newBuilder(context)
				.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
					@Override
					public MemoryCacheParams get() {
						// Returns the same object on every call, so the limits never change at
						// runtime.
						return params;
					}
				})
				.setMainDiskCacheConfig(diskCacheConfig)
				.build();
	}
}
