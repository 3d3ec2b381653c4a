/*
 * Lazily creates one shared helper that configures the process-wide Universal Image Loader on
 * first use, then loads images into views with one of two option sets. The default set caches only
 * on disk and decodes as RGB_565. The rounded set also caches in memory and draws corners through
 * RoundedBitmapDisplayer. Rounded options are built only by setCornerRadius, so that call has to
 * come before the first rounded displayImage.
 */
package com.welranix.tvgamehelper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class ImageLoaderHelper {

	private static ImageLoaderHelper instance = null;
	private int cornerRadius;
	private DisplayImageOptions roundedOptions = null;
	private final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).build();

	private ImageLoaderHelper(Context context) {

		// The loader is global to the process, so configuration is skipped when other code has
		// already initialised it.
		if (!ImageLoader.getInstance().isInited()) {
			initImageLoader(context);
		}

	}

	public static ImageLoaderHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the helper and the loader configuration do not
			// hold on to an Activity.
			instance = new ImageLoaderHelper(context.getApplicationContext());
		}
		return instance;
	}

	private void initImageLoader(Context context) {
		File cacheDir = CommonHelper.getIconCacheDir(context);
		DisplayMetrics display = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(display);
		int width = display.widthPixels;
		int height = display.heightPixels;
		// Memory cache is capped at 2 MB (2 * 1024 * 1024 bytes) with screen-sized decoded images.
		// It uses three threads below normal priority and last-in-first-out queueing, so the most
		// recently requested image loads first. Downloads time out after 5 s to connect and 30 s
		// to read. Disk files go to the icon cache directory under MD5-hashed names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheExtraOptions(width, height).threadPoolSize(3).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024).discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(100).discCache(new UnlimitedDiskCache(cacheDir)).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)).build();
		ImageLoader.getInstance().init(config);
	}

	public void setCornerRadius(int cornerRadius) {
		// Options are rebuilt only when the radius changes or none exist yet; the null check lets
		// a first call with radius 0, equal to the field's default, still build them.
		if (this.cornerRadius != cornerRadius || roundedOptions == null) {
			roundedOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
					.resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
			this.cornerRadius = cornerRadius;
		}
	}

	public void displayImage(ImageView imageView, String url,
			boolean rounded) {

		if (rounded) {
			ImageLoader.getInstance().displayImage(url, imageView, roundedOptions);
		} else {
			ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
		}
	}

}
