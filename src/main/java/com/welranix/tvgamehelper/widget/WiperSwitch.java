package com.welranix.tvgamehelper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.LogUtil;

/**
 * Toggle drawn from three bitmaps: a close or open background chosen by which half nowX lies in,
 * with a square slider on top. A touch sets checked from which half the finger was lifted in; a
 * cancelled touch changes nothing.
 */
public class WiperSwitch extends View implements View.OnTouchListener {
	private boolean firstDraw = true;
	private Bitmap openBitmap; // 打开状态图片
	private Bitmap closeBitmap; // 关闭状态图片
	private Bitmap slipperBitmap; // 滑块图片
	private float downX, nowX; // 按下时的x，当前的x
	private boolean touching = false; // 是否正在滑动
	private Paint paint;
	private OnSwitchChangeListener listener; // 变化监听器
	private boolean checked = false;

	public WiperSwitch(Context context) {
		super(context);
		init();
	}

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 获取图片的高度
	 */
	private int getResourceHeight(int id) {
		Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), id);
		return mBitmap.getHeight(); 
	}
	
	private Bitmap loadScaledBitmap(int id, int width, int height) {
		Bitmap bp = BitmapFactory.decodeResource(getResources(), id);
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) width / bp.getWidth());
		float scaleHeight = ((float) height / bp.getHeight());
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), matrix, true);
	}

	/**
	 * 初始化图片
	 */
	private void initBitmaps() {
		// Runs on the first draw only. A checked state set before layout moves nowX to the right
		// edge so the open background is drawn.
		if (firstDraw) {
			if (checked) {
				nowX = getMeasuredWidth();
			} 
			firstDraw = false;
		}

		// Bitmaps are built lazily on the first draw because getWidth/getHeight are 0 before
		// layout. Once built they are never rebuilt, even if the size changes.
		if (slipperBitmap == null) {
			int slipperH = getHeight();
			// The slider is scaled to a square of the view's height, so its width equals
			// getHeight().
			slipperBitmap = loadScaledBitmap(R.drawable.slipper, slipperH, slipperH);
		}

		if (openBitmap == null) {
			int backgroundId = R.drawable.open;
			// Background height keeps the drawable's height ratio to the slider, scaled to this
			// view's height. Example: view height 40, open drawable 30, slider 60, giving 40 * 30
			// / 60 = 20.
			openBitmap = loadScaledBitmap(backgroundId, getWidth(), getHeight() * getResourceHeight(backgroundId) / getResourceHeight(R.drawable.slipper));
		}
		
		if (closeBitmap == null) {
			int backgroundId = R.drawable.close;
			closeBitmap = loadScaledBitmap(backgroundId, getWidth(), getHeight() * getResourceHeight(backgroundId) / getResourceHeight(R.drawable.slipper));
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		paint = new Paint();
		this.setOnTouchListener(this);
	}

	/**
	 * 绘制组件
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initBitmaps();
		int width = getWidth();

		LogUtil.info("SwitchSettingPreference", "onDraw--nowX=" + nowX);

		// nowX picks the background: below half the width shows closed, otherwise open.
		if (nowX < (width / 2)) {
			canvas.drawBitmap(closeBitmap, 0, 0, paint);
		} else {
			canvas.drawBitmap(openBitmap, 0, 0, paint);
		}

		float x = 0;
		if (touching) {
			// 滑块中心在当前X位置
			if (nowX >= width) {
				x = width - slipperBitmap.getWidth() / 2;
			} else {// 否则滑块跟随用户
				x = nowX - slipperBitmap.getWidth() / 2;
			}
		} else {
			if (checked)
				x = width - slipperBitmap.getWidth();
			else
				x = 0;
		}

		// 对开关按钮滑块的位置进行异常处理
		{
			// Clamps the slider to [0, width - slider width], so a drag past either edge stays
			// inside the view.
			if (x < 0)
				x = 0;
			else if (x > width - slipperBitmap.getWidth())
				x = width - slipperBitmap.getWidth();
		}

		LogUtil.info("SwitchSettingPreference", "onDraw--x=" + x + " nowStatus=" + checked);
		canvas.drawBitmap(slipperBitmap, x, 0, paint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 触碰开关的事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int width = getWidth();
		int height = getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down outside the view's bounds is not consumed, so no drag starts.
			if (event.getX() > width || event.getY() > height)
				return false;
			touching = true;
			downX = event.getX();
			nowX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			nowX = event.getX();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture keeps the state it started from.
			touching = false;
			nowX = checked ? width : 0;
			break;
		case MotionEvent.ACTION_UP:
			touching = false;
			// The release position alone decides the new state, so a tap on the right half checks
			// the switch. The listener is called on every release, even if the state is
			// unchanged.
			if (event.getX() >= (width / 2)) {
				checked = true;
				nowX = width;
			} else {
				checked = false;
				nowX = 0;
			}
			LogUtil.info("SwitchSettingPreference", "nowStatus=" + checked);
			if (listener != null)
				listener.onChanged(WiperSwitch.this, checked);
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * Moves nowX to the matching edge and redraws, so the background follows the new state.
	 */
	public void setChecked(boolean status) {
		if (!status)
			nowX = 0;
		else
			nowX = getWidth();
		this.checked = status;
		invalidate();
	}

	/**
	 * 设置开关状态变化监听器
	 */
	public void setOnChangedListener(OnSwitchChangeListener listener) {
		this.listener = listener;
	}
	
}
