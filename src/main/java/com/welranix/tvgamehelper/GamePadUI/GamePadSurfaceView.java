package com.welranix.tvgamehelper.GamePadUI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 手柄控制区导航区
 * 
 */
public class GamePadSurfaceView extends SurfaceView implements SensorEventListener,
		SurfaceHolder.Callback, SizeChangeListener {
	/**
	 * Touch surface holding the buttons and sticks, redrawn by a RenderThread while the surface
	 * exists.
	 */
	private static final String TAG = GamePadSurfaceView.class.getName();
	private List<GamePadButton> controls = new ArrayList<GamePadButton>();
	private List<Joystick> joysticks = new ArrayList<Joystick>();
	private RenderThread renderThread;
	private Context context;
	private SurfaceHolder holder;
	private float[] prevStickA = null;
	private float[] prevStickB = null;
	private Sensor sensor;
	private SensorManager sensorManager;
	private float gravity[] = { 0.0f, 0.0f, 0.0f };

	private Bitmap background;
	private String backgroundPath;
	private LayoutListener actionListener;
	private boolean preEnabled;

	public GamePadSurfaceView(Context context) {
		super(context);
		this.context = context;
		this.initHolder();
	}

	public GamePadSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initHolder();
	}

	public GamePadSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initHolder();
	}

	private void initHolder() {
		this.holder = this.getHolder();
		this.holder.addCallback(this);
	}

	/**
	 * Recycles the old bitmap first, then loads only once the surface size is known, so
	 * setBackground before surfaceChanged is reloaded later.
	 */
	private synchronized void loadBackground() {
		if (background != null) {
			background.recycle();
			background = null;
		}
		if (GamePadUtils.screenHeight > 0 && GamePadUtils.screenWidth > 0 && backgroundPath != null) {
			background = GamePadUtils.decodeBitmap(context, backgroundPath);
			background = GamePadUtils.scaleBitmap(background, GamePadUtils.screenHeight,
					GamePadUtils.screenWidth, true);
		}
	}

	/**
	 * Draws the background and all controls to the surface.
	 */
	final synchronized void drawFrame() {
		// Let the framework know we want exclusive access to this surface, and get
		// a reference to a Canvas object. Calling unlockCanvas() declares to the framework that we're done editing
		// the surface, and as a side effect sends the canvas object to be drawn to the phone's screen.
		Canvas c = holder.lockCanvas();
		// lockCanvas returns null when the surface is not ready; the frame is then skipped.
		if (c != null) {
			// Ensure that the canvas is cleared to draw the next frame
			c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			if (background != null) {
				c.drawBitmap(background, 0, 0, null);
			}

			for (GamePadButton gs : controls) {
				gs.drawButton(c);
			}

			for (Joystick gt : joysticks) {
				gt.drawJoystick(c);
			}
		}

		// Release the canvas lock and post it to the screen.
		if (c != null) {
			holder.unlockCanvasAndPost(c);
		}
	}

	/**
	 * Notifies the listener that one of the sticks changed.
	 */
	final synchronized void notifyStickChanged() {
		float[] stickA = null;
		float[] stickB = null;

		// collect the direction of each stick
		for (Joystick gt : joysticks) {
			// A stick whose key code is 1 is stick A; any other stick counts as B, so with several
			// the last one wins.
			if (gt.getKeyCode() == 1) {
				stickA = gt.getDirection();
			} else {
				stickB = gt.getDirection();
			}
		}

		// Reports while any stick is active and once more after both return to null, so the
		// listener sees the release.
		boolean changed = stickA != null || prevStickA != null || stickB != null || prevStickB != null;
		prevStickA = stickA;
		prevStickB = stickB;
		if (changed && actionListener != null) {
			actionListener.onStickChanged(prevStickA, prevStickB);
		}
	}

	public void registerSensor() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// An absent accelerometer leaves sensor null, which registerListener treats as a failed
		// registration.
		if (sensorManager != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public void onKeyAction(int keyCode, int action) {
		if (actionListener != null) {
			actionListener.onKeyAction(keyCode, action);
		}
	}

	public synchronized void addControl(GamePadButton gs) {
		gs.setListener(this);
		controls.add(gs);
	}

	public synchronized void addJoystick(Joystick gt) {
		joysticks.add(gt);
	}

	public synchronized void releaseResources() {
		for (GamePadButton gs : controls) {
			gs.recycleBitmaps();
		}

		for (Joystick gt : joysticks) {
			gt.release();
		}

		if (background != null) {
			background.recycle();
			background = null;
		}
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}

		controls.clear();
		joysticks.clear();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor == null)
			return;

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			gravity[0] = event.values[0];
			gravity[1] = event.values[1];
			gravity[2] = event.values[2];
		}
	}

	/**
	 * Called when touch screen events occur -- when the touchscreen is touched, released, or moved.
	 * 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// While disabled, touches are not consumed and reach views below.
		if (!preEnabled) {
			// 未启用时不处理触摸事件
			return false;
		}

		for (GamePadButton gs : controls) {
			gs.handleTouchEvent(me);
		}

		for (Joystick gt : joysticks) {
			gt.handleTouchEvent(me);
		}

		return true;
	}

	public void setBackground(String path) {
		backgroundPath = path;
		loadBackground();
	}

	public void setGamePadActionListener(LayoutListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setPre(boolean preEnabled) {
		this.preEnabled = preEnabled;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int height, int width) {
		// Update our size to match the surface
		GamePadUtils.screenHeight = height;
		GamePadUtils.screenWidth = width;

		loadBackground();
		for (GamePadButton gs : controls) {
			gs.updateDisplay();
		}

		for (Joystick gt : joysticks) {
			gt.updateDisplay();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The holder callback is added again on each creation.
		this.holder = this.getHolder();
		this.holder.addCallback(this);
		// We've created the surface, so start up the render thread
		this.renderThread = new RenderThread(this);
		this.renderThread.setRunning(true);
		this.renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// We have to stop the render thread when the surface is destroyed
		if (this.renderThread != null) {
			this.renderThread.setRunning(false);
			try {
				// Waits for the render thread to finish so it stops drawing before the surface
				// goes away.
				this.renderThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Our screen is not available anymore
		GamePadUtils.screenHeight = 0;
		GamePadUtils.screenWidth = 0;
	}

}
