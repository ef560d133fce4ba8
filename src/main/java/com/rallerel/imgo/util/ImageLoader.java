/*
 * Wraps the library's singleton image loader. init configures it once, and each load builds fresh
 * display options from a single placeholder, caching on memory and disk. The loads use the static
 * loader field, so init must run before any of them. release clears only memory, while images
 * already on disk stay cached.
 */
package com.rallerel.imgo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 网络图片加载（Universal Image Loader），图片缓存在内存和磁盘
 */
public class ImageLoader {

	/**
	 * The Universal Image Loader instance, set by init.
	 */
	public static com.nostra13.universalimageloader.core.ImageLoader loader;

	/**
	 * Called once from ImgoApplication.onCreate.
	 */
	public static void init(Context context) {
		// The lower thread priority keeps decoding from competing with the UI thread. LIFO loads
		// the most recently requested images first, as during fast list scrolling. Only one size
		// of each image is kept in memory, and disk files are named by the MD5 of their URL.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		loader.init(config);
	}

	/**
	 * placeholder (0 for none) shows while loading, for an empty url and when loading fails.
	 */
	private static DisplayImageOptions.Builder options(int placeholder) {
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, so transparent images lose
		// their transparency.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	public static void loadImage(int placeholder, ImageView view, String url) {
		loader.displayImage(url, view, options(placeholder).build());
	}

	/**
	 * Loads without a view; the listener receives the bitmap.
	 */
	public static void loadImage(int placeholder, String url, ImageLoadingListener listener) {
		loader.loadImage(url, options(placeholder).build(), listener);
	}

	/**
	 * cornerRadius in pixels.
	 */
	public static void loadRoundedImage(int placeholder, ImageView view, String url, int cornerRadius) {
		// RoundedBitmapDisplayer rounds the corners as the bitmap is set on the view.
		loader.displayImage(url, view, options(placeholder).displayer(new RoundedBitmapDisplayer(cornerRadius)).build());
	}

	/**
	 * Frees the images held in memory; the disk cache stays.
	 */
	public static void release() {
		if (loader != null) {
			loader.clearMemoryCache();
		}
	}
}
