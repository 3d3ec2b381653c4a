package com.welranix.tvgamehelper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.f_2;
import com.c.a.b.g_2;

import java.io.File;

public class ImageLoaderHelper {

	private static ImageLoaderHelper instance = null;
	private int imageSize;
	private d_2 sizedOptions = null;
	private final d_2 defaultOptions = new f_2().b(false).c(true).d(true)
			.a(com.c.a.b.a.e.EXACTLY_STRETCHED).a(Bitmap.Config.RGB_565).a(true).a();

	private ImageLoaderHelper(Context context) {

		if (!g_2.a().b()) {
			initImageLoader(context);
		}

	}

	public static ImageLoaderHelper getInstance(Context context) {
		if (instance == null) {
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
		com.c.a.b.h config = new com.c.a.b.j(context)
				.a(width, height).a(3).b(3).a()
				.a(new com.c.a.a.b.a.c(2 * 1024 * 1024)).c(2 * 1024 * 1024)
				.d(50 * 1024 * 1024).a(new com.c.a.a.a.b.c())
				.a(com.c.a.b.a.h.LIFO).f(100).a(new com.c.a.a.a.a.b_2(cacheDir)).a(d_2.t())
				.a(new com.c.a.b.d.a_2(context, 5 * 1000, 30 * 1000)).b();
		g_2.a().a(config);
	}

	public void setImageSize(int imageSize) {
		if (this.imageSize != imageSize || sizedOptions == null) {
			sizedOptions = new f_2().b(true).c(true).d(true)
					.a(com.c.a.b.a.e.EXACTLY_STRETCHED).a(Bitmap.Config.RGB_565)
					.a(true).a(new com.c.a.b.c.b_2(imageSize)).a();
			this.imageSize = imageSize;
		}
	}

	public void displayImage(ImageView imageView, String url,
			boolean shouldLimitSize) {

		if (shouldLimitSize) {
			g_2.a().a(url, imageView, sizedOptions);
		} else {
			g_2.a().a(url, imageView, defaultOptions);
		}
	}

}
