/*
 * Draws a circular progress indicator: a full ring in the base colour, then the completed part in
 * the progress colour, starting at the top and running clockwise. Style 0 draws a ring arc with
 * the percentage in the middle, and style 1 draws a filled pie slice without text. Colours, sizes,
 * max, text visibility and style come from the RoundProgressBar styleable attributes, each with a
 * default. setProgress clamps the value and calls postInvalidate, so it works from any thread. The
 * other setters only store their value and do not redraw.
 */
package com.welranix.tvgamehelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.welranix.tvgamehelper.R;

/**
 * This class have the capability to display the process value and rounded
 * progress bar.
 */
public class RoundProgressBarValue extends View {

	private int circleColor;
	private int circleProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;// the width of the circle
	private int max;// the process max count
	private int progress;
	private boolean showText;
	/**
	 * 0 selects the ring style and 1 the pie style; any other value draws only the base ring, and
	 * text needs style 0 as well.
	 */
	private int style;

	/**
	 * One Paint is reused for every part, so each drawing step sets all the properties it relies
	 * on.
	 */
	private Paint mPaint = new Paint();

	public RoundProgressBarValue(Context context) {
		this(context, null);
	}

	public RoundProgressBarValue(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBarValue(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, 0xFF434343);
		circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFF3BC5A7);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, 0xFF3BC5A7);
		// The default of 40 is in pixels and applies when the attribute is absent; roundWidth's
		// fallback from the integer resource is also taken as pixels.
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 40);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, context.getResources()
				.getInteger(R.integer.roundWidth));
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		showText = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

		mTypedArray.recycle();
	}

	public int getCircleColor() {
		return circleColor;
	}

	public int getCircleProgressColor() {
		return circleProgressColor;
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public int getTextColor() {
		return textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centre = getWidth() / 2; // 获取圆心的x坐标
		// Only the width is used: the centre is (w/2, w/2) and the stroke straddles the radius.
		// For example, width 200 and ring 20 give centre 100 and radius 90, with the stroke from
		// 80 to 100, inside the view.
		int radius = (int) (centre - roundWidth / 2); // 圆环的半径
		mPaint.setColor(circleColor); // 设置圆环的颜色
		mPaint.setStyle(Paint.Style.STROKE); // 设置空心
		mPaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		mPaint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, mPaint); // 画出圆环

		mPaint.setStrokeWidth(0);
		mPaint.setColor(textColor);
		mPaint.setTextSize(textSize);
		mPaint.setTypeface(Typeface.DEFAULT); // 设置字体
		// For example, progress 37 of max 200 gives 18, since 18.5 is truncated.
		int percent = (int) (((float) progress / (float) max) * 100); // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
		float textWidth = mPaint.measureText(percent + ""); // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

		// The digits are centred horizontally, and their baseline drops by half the text size so
		// they sit near the middle; the % sign follows at half size, just right of the digits.
		if (showText && percent >= 0 && style == 0) {
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			canvas.drawText(percent + "", centre - textWidth / 2, centre
					+ textSize / 2, mPaint); // 画出进度百分比
			mPaint.setTextSize(textSize / 2);
			canvas.drawText("%", centre + textWidth / 2, centre + textSize / 2,
					mPaint);
		}

		mPaint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		mPaint.setColor(circleProgressColor); // 设置进度的颜色
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

		switch (style) {
		case 0: {
			mPaint.setStyle(Paint.Style.STROKE);
			// The sweep uses integer math: progress 25 of max 100 gives 360 * 25 / 100 = 90
			// degrees, a quarter turn from the top.
			canvas.drawArc(oval, -90, 360 * progress / max, false, mPaint); // 根据进度画圆弧
			break;
		}
		case 1: {
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0)
				canvas.drawArc(oval, -90, 360 * progress / max, true, mPaint); // 根据进度画圆弧
			break;
		}
		}
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	public void setCircleProgressColor(int circleProgressColor) {
		this.circleProgressColor = circleProgressColor;
	}

	public synchronized void setMax(int max) {
		// A new max neither clamps the stored progress nor redraws; the next setProgress clamps to
		// it.
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped, so 150 with max 100 is stored as 100, and after that the
		// following check always passes.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			// postInvalidate queues the redraw on the UI thread, so this setter also works from
			// background threads.
			postInvalidate();
		}
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

}
