package com.welranix.tvgamehelper.GamePadUI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.welranix.tvgamehelper.utils.LogUtil;

/**
 * Each GamepadButton can load bitmaps for both of its normal and pressed state.
 * 
 * when user touch on a GamepadButton, that GamepadButton'll be pressed, otherwise,
 * it's on a not pressed state.
 * 
 * Pressing and releasing the button are reported to the listener with the button's key code.
 *
 */
public class GamePadButton extends GamePadComponent {
    private static final String logTag = GamePadButton.class.getName();
    private Context context;


    /**
     * absolute coordinates of the button.
     */
    private float[] position;

    /**
     * absolute coordinates of the button, multiplied by the current scale.
     */
    private float[] scaledPosition = new float[2];

    private int width;

    private int height;

    /**
     * Scaled width, this value would be adjusted according to the current scale.
     */
    private int scaledWidth;

    /**
     * Scaled height, this value would be adjusted according to the current scale.
     */
    private int scaledHeight;

    /**
     * Key code reported to the listener when the button is pressed or released.
     */
    private int keyCode;

    /**
     * Asset name of a button's image when they are not pressed.
     */
    private String normalImageName;

    /**
     * Asset name of a button's image when they are pressed.
     */
    private String pressedImageName;

    /**
     * Bitmap asset of a button when they are not pressed.
     */
    private Bitmap normalBitmap;

    /**
     * Bitmap asset of a button when they are pressed.
     */
    private Bitmap pressedBitmap;

    /**
     * Used to determine touch area.
     */
    private Rect bounds;

    /**
     * The scaling factor to adjust this button's UI components accordingly.
     */
    private float scale = 1.0f;

    /**
     * Id of the pointer holding the button down, or -1 while it is up; isPressed() reads only this
     * field.
     */
    private int pointerId = -1;

    public GamePadButton(Context context, float[] position, int width, int height,
            String normalImageName, String pressedImageName, int keyCode) {
        this.context = context;
        this.scale = GamePadUtils.computeScale(context);
        this.position = position;
        this.width = width;
        this.height = height;
        this.normalImageName = normalImageName;
        this.pressedImageName = pressedImageName;
        this.keyCode = keyCode;
    }

    /**
     * Releases the button once the tracked pointer slides outside bounds, so dragging off the
     * button lifts the key without the finger leaving the screen.
     */
    private void checkPointerMoved(MotionEvent event) {
        try {

            // If an pointer is associated with this component, then we'll try to find its index and
            // pass it on to the
            // MotionEvent's findPointerIndex function.
            if (pointerId != -1) {
                // findPointerIndex returns -1 for an id no longer in the event; getX then throws
                // IllegalArgumentException, which the catch below swallows.
                int pointerIndex = event.findPointerIndex(pointerId);
                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex);
                if (!bounds.contains((int) x, (int) y)) {
                    setPointerId(-1);
                    releaseKey();
                }
            }
        } catch (IllegalArgumentException e) {
            // pointer has already been released or invalid.
        }
    }

    private boolean isPressed() {
        return pointerId != -1;
    }

    /**
     * The listener's onKeyAction callback carries the key code and a KeyEvent action; nothing is
     * sent while no listener is set.
     */
    private void pressKey() {
        if(listener!=null)
            listener.onKeyAction(keyCode,KeyEvent.ACTION_DOWN);
    }

    private void releaseKey() {
        if(listener!=null)
            listener.onKeyAction(keyCode,KeyEvent.ACTION_UP);
    }

    /**
     * Recomputes scaled geometry and reloads both bitmaps; a scale of 0 leaves the previous
     * bitmaps and bounds in place.
     */
    public synchronized void updateDisplay() {

        scale = GamePadUtils.computeScale(context);
        if(scale==0.0f) {
            LogUtil.info(logTag, "updateDisplay--Scale="+scale);
            return;
        }
        // Example: position {100, 200} at scale 1.5 gives a scaled origin of {150, 300}.
        scaledPosition[0] = position[0] * scale;
        scaledPosition[1] = position[1] * scale;
        scaledWidth = (int) (width * scale);
        scaledHeight = (int) (height * scale);
        // Recycling also sends ACTION_UP if the button is held, so a display update never leaves a
        // key stuck down.
        recycleBitmaps();

        normalBitmap = GamePadUtils.decodeBitmap(context, normalImageName);
        normalBitmap = GamePadUtils.scaleBitmap(normalBitmap, scaledWidth, scaledHeight, true);
        pressedBitmap = GamePadUtils.decodeBitmap(context, pressedImageName);
        pressedBitmap = GamePadUtils.scaleBitmap(pressedBitmap, scaledWidth, scaledHeight, true);

        bounds = GamePadUtils.makeRect(context, scaledWidth, scaledHeight,
                (int) (scaledPosition[0]), (int) (scaledPosition[1]));
    }

    public void setKeyCode(int code){keyCode=code;}
    public synchronized void drawButton(Canvas canvas) {

        // Falls back to the normal image when the pressed bitmap is missing; nothing is drawn if
        // both are null.
        if (isPressed()&&pressedBitmap!=null) {
            canvas.drawBitmap(pressedBitmap, null, bounds, null);
        } else {
            if(normalBitmap!=null) canvas.drawBitmap(normalBitmap, null, bounds, null);
        }
    }

    /**
     * Only one pointer may hold the button; further pointers are ignored until that one lifts or
     * the gesture ends.
     */
    public void handleTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int pointerCount = event.getPointerCount();
        float x = 0.0f;
        float y = 0.0f;
        int newPointerId = 0;

        switch (action & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_MOVE:
            checkPointerMoved(event);
            break;

        case MotionEvent.ACTION_POINTER_DOWN:

            if (this.pointerId == -1) {

                LogUtil.info(logTag, "Pointer_Down");
                // The pointer index for POINTER_DOWN and POINTER_UP is packed in the action bits;
                // getAction() must be read unmasked for this.
                int pointerIndex =
                        (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                newPointerId = event.getPointerId(pointerIndex);

                if (pointerIndex >= 0 && pointerIndex < pointerCount) {
                    x = event.getX(pointerIndex);
                    y = event.getY(pointerIndex);

                    // bounds is null until updateDisplay() has run, so touches before the first
                    // layout are ignored.
                    if (bounds != null && bounds.contains((int) x, (int) y)) {

                        LogUtil.info(logTag, "Pointer_Down 2");
                        setPointerId(newPointerId);
                        pressKey();
                    }
                }
            }

            break;
        case MotionEvent.ACTION_DOWN:

            if (pointerId == -1) {

                x = event.getX();
                y = event.getY();

                if (bounds != null && bounds.contains((int) x, (int) y)) {
                    newPointerId = event.getPointerId(0);
                    setPointerId(newPointerId);
                    pressKey();
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:

            // Only the pointer that pressed the button can release it; other fingers lifting are
            // ignored.
            if (pointerId == -1) {
                break;
            }

            int pointerIndex =
                    (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int releasedPointerId = event.getPointerId(pointerIndex);

            if (this.pointerId == releasedPointerId) {
                setPointerId(-1);
                releaseKey();
            }
            break;
        // UP ends the last pointer and CANCEL aborts the gesture, so both release unconditionally.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pointerId != -1) {

                LogUtil.info(logTag, "ACTION_UP");
                setPointerId(-1);
                releaseKey();
            }
            break;

        }
    }

    /**
     * Releases a held key as well, so callers must not expect the pressed state to survive this
     * call.
     */
    public void recycleBitmaps() {

        if (normalBitmap != null) {
            normalBitmap.recycle();
            normalBitmap = null;
        }

        if (pressedBitmap != null) {
            pressedBitmap.recycle();
            pressedBitmap = null;
        }
        if (isPressed()) {
            setPointerId(-1);
            releaseKey();
        }
    }

    /**
     * Changes the pressed state without notifying the listener; callers pair it with pressKey or
     * releaseKey.
     */
    public void setPointerId(int pointerId) {
        this.pointerId = pointerId;
    }

}
