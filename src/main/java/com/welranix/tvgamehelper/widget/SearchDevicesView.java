/*
 * Draws a searching screen centred in the view: a centre icon and three fixed rings. While
 * animating it adds a ring that grows outward and restarts, and a caption whose trailing dots
 * cycle from none to three. Below these it always draws the Wi-Fi name and a network hint line.
 * onDraw ends with invalidate, so the view redraws continuously and each frame advances the
 * animation. refreshWifi has to run before the first draw, because wifiText is set only there.
 */
package com.welranix.tvgamehelper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.welranix.tvgamehelper.R;

/**
 * This drawer use many icons to convey a sense of a search view
 */
public class SearchDevicesView extends View {

	private Paint paint;
	private int titleSize;
	private int wifiTextSize;
	private int contentSize;
	private int circle2Radius;
	private int circle3Radius;
	private int ringStrokeWidth;
	private int ringStrokeWidth2;

	/**
	 * Starts true, so the animation runs until refreshWifi switches it off.
	 */
	private boolean animating = true;

	/**
	 * wifi名文字
	 */
	private String wifiText;

	/**
	 * the searching text
	 */
	private String searchingText;
	/**
	 * 动画文字
	 */
	private String animatedText;

	private String noNetworkText;
	private float ringRadius = 0f;
	/**
	 * Number of dots after the caption, kept within 0 to 3.
	 */
	private int dotIndex = 0;

	private int ringPhase = 0;
	/**
	 * Counts animated frames; every 15th one advances dotIndex.
	 */
	private int frameCount = 0;
	private Handler handler = new SearchDevicesHandler(this);

	private Bitmap centerIcon;

	public SearchDevicesView(Context context) {
		super(context);
		initResources(context);
	}

	public SearchDevicesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	public SearchDevicesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initResources(context);

	}

	private void initResources(Context context) {
		paint = new Paint();

		if (centerIcon == null) {

			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.search_center_icon);
			centerIcon = Bitmap.createBitmap(bitmap);
		}

		// 半径
		ringRadius = centerIcon.getWidth() / 2 + 20 * getWidth() / 1080;

		// These integer resources are used directly as pixel values, without density scaling.
		titleSize = context.getResources().getInteger(R.integer.search_title);
		wifiTextSize = context.getResources().getInteger(R.integer.search_wifi);
		contentSize = context.getResources().getInteger(R.integer.search_content);
		circle2Radius = context.getResources().getInteger(R.integer.circle_2);
		circle3Radius = context.getResources().getInteger(R.integer.circle_3);
		ringStrokeWidth = context.getResources().getInteger(R.integer.ring_1);
		ringStrokeWidth2 = context.getResources().getInteger(R.integer.ring_2);

		noNetworkText = context.getString(R.string.search_view_network_noti);
		searchingText = context.getString(R.string.search_games);
	}

	private void setWifiName(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The quotation marks Android puts around an SSID are stripped before it is appended to
		// the caption prefix.
		String wifiId = wifiInfo != null ? wifiInfo.getSSID() : null;
		String bareId = wifiId != null ? wifiId.replace("\"", "") : wifiId;
		wifiText = context.getString(R.string.search_view_wifi) + bareId;
	}

	/**
	 * refresh the wifi name
	 * 
	 * @param animating
	 *            whether to show the search animation
	 */
	public void refreshWifi(Context context, boolean animating) {
		setWifiName(context);
		this.animating = animating;

		// invalidate must be called on the UI thread.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Each ring's radius is its value scaled by width / 850 plus half the icon width; on an
		// 850-pixel-wide view with a 100-pixel icon, the first ring's radius is 120 + 50 = 170.
		paint.setColor(0xffe3f1ee); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(ringStrokeWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		// 画小图标
		canvas.drawBitmap(centerIcon, getWidth() / 2 - centerIcon.getWidth() / 2,
				getHeight() / 2 - centerIcon.getHeight() / 2, null);
		// 画中心圈
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, 120 * getWidth() / 850
				+ centerIcon.getWidth() / 2, paint);
		// 画中心圈
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, circle2Radius * getWidth() / 850
				+ centerIcon.getWidth() / 2, paint);
		// 画中心圈
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, circle3Radius * getWidth() / 850
				+ centerIcon.getWidth() / 2, paint);

		if (animating) {
			paint.setColor(0xff8ce8d5);
			// 画中心外圈
			paint.setStrokeWidth(ringStrokeWidth2);// 设置圆环宽度
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, ringRadius, paint);

			// 设置文字的动画
			switch (dotIndex) {
			case 0:
				animatedText = searchingText;
				break;
			case 1:
				animatedText = searchingText + ".";
				break;
			case 2:
				animatedText = searchingText + "..";
				break;
			case 3:
				animatedText = searchingText + "...";
				break;
			}
			// The dots change every 15 frames, so a full cycle of four captions takes 60 frames;
			// resetting past 3 keeps the switch within its cases.
			frameCount++;
			if ((frameCount % 15) == 0) {
				dotIndex++;
			}
			if (dotIndex > 3) {
				dotIndex = 0;
			}
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(0);// 设置圆环宽度
			paint.setTypeface(Typeface.DEFAULT); // 设置字体
			paint.setTextSize(titleSize);
			// The width is measured with all three dots, so the caption's left edge stays fixed
			// while dots are added.
			float searchingTextWidth = paint.measureText(searchingText + "...");
			// 画正在找游戏文字
			canvas.drawText(animatedText,
					getWidth() / 2 - searchingTextWidth / 2,
					getHeight() / 2 + centerIcon.getHeight() / 4,
					paint);

			// The ring grows by 10 * width / 1080 per frame, 10 pixels on a 1080-wide view and 5
			// on a 540-wide one. Once past three fifths of the height it restarts just outside the
			// icon.
			ringRadius += 10 * getWidth() / 1080;

			if (ringRadius > getHeight() * 3 / 5) {
				ringRadius = centerIcon.getWidth() / 2 + 10 * getWidth() / 1080;
				ringPhase = 0;
			}
		}

		// 画wifi名
		paint.setColor(0xff535353);
		// The Wi-Fi name and hint line sit below the icon, at offsets of 130 and 200 scaled by
		// width / 1080.
		paint.setStrokeWidth(0);
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(wifiTextSize);
		float wifiTextWidth = paint.measureText(wifiText);
		canvas.drawText(wifiText,
				getWidth() / 2 - wifiTextWidth / 2,
				getHeight() / 2 + centerIcon.getHeight() / 2 + 130 * getWidth() / 1080,
				paint);

		// 画网络提示文字
		paint.setColor(0xffb5b5b5);
		paint.setTextSize(contentSize);
		float noNetworkTextWidth = paint.measureText(noNetworkText);
		canvas.drawText(noNetworkText,
				getWidth() / 2 - noNetworkTextWidth / 2,
				getHeight() / 2 + centerIcon.getHeight() / 2 + 200 * getWidth() / 1080,
				paint);

		// Asking for another frame from onDraw keeps the view redrawing while it is shown, even
		// when animating is false.
		invalidate();
	}

}
