package com.welranix.tvgamehelper.GamePadUI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.welranix.tvgamehelper.utils.LogUtil;

/**
 * This is the base class of all joystick, it loads a background image and a knob image
 * for the normal and the pressed state.
 * 
 * The knob can be dragged up to the radius away from its initial position; its position
 * is turned into a direction, with a dead zone around the center and the edges.
 *
 */
public class Joystick extends GamePadComponent {

    private static final String logTag = Joystick.class.getName();

    protected Context context;

    /**
     * absolute coordinates of the joystick.
     */
    protected float[] position;

    /**
     * absolute coordinates of the joystick, multiplied by the current scale.
     */
    protected float[] scaledPosition = new float[2];

    /**
     * Base sizes are in unscaled units; the unprefixed fields below hold them multiplied by scale.
     */
    protected int baseRingWidth;

    protected int baseRingHeight;

    protected int baseKnobWidth;

    protected int baseKnobHeight;

    protected int baseRadius;

    protected int ringWidth;

    protected int ringHeight;

    protected int knobWidth;

    protected int knobHeight;

    /**
     * The joystick's scaled radius, the farthest the knob may move from its initial position.
     */
    protected int radius;

    /**
     * Margin around the center and the edges within which a direction value snaps to 0, 127 or 254.
     */
    protected float deadZone;

    /**
     * An array of float used to store direction of the joystick, ranging from 0 to 254;
     * direction[0] is x value, direction[1] is y value.
     */
    protected float[] direction = {127f, 127f};

    /**
     * X value of the touch point on the screen
     */
    private int touchX = 0;

    /**
     * Y value of the touch point on the screen
     */
    private int touchY = 0;

    /**
     * Bitmap asset of a joystick's background image.
     */
    protected Bitmap backgroundBitmap;

    /**
     * Bitmap asset of a joystick's knob when it is pressed.
     */
    protected Bitmap pressedKnobBitmap;

    /**
     * Bitmap asset of a joystick's knob when it is released.
     */
    protected Bitmap knobBitmap;

    /**
     * Bounds of the knob.
     */
    protected Rect knobRect;

    /**
     * Bounds of the background, also used to determine touch area.
     */
    protected Rect backgroundRect;

    /**
     * Key code assigned to this joystick.
     */
    protected int keyCode;

    /**
     * Asset name of a joystick's background image.
     */
    protected String backgroundImage;

    /**
     * Asset name of a joystick's knob image when it is not pressed.
     */
    protected String knobImage;

    /**
     * Asset name of a joystick's knob image when it is pressed.
     */
    protected String pressedKnobImage;
    protected float scale = 1.0f;
    /**
     * Id of the pointer driving the stick, or -1 when idle; getDirection returns null while it is
     * -1.
     */
    protected int activePointerId = -1;

    public Joystick(Context context, float[] position, int baseRingWidth, int baseRingHeight,
                    String backgroundImage, int baseRadius, String pressedKnobImage, String knobImage, int baseKnobWidth,
                    int baseKnobHeight) {
        this.context = context;
        this.position = position;
        this.baseRingWidth = baseRingWidth;
        this.baseRingHeight = baseRingHeight;
        this.baseKnobWidth = baseKnobWidth;
        this.baseKnobHeight = baseKnobHeight;
        this.baseRadius = baseRadius;
        this.backgroundImage = backgroundImage;
        this.knobImage = knobImage;
        this.pressedKnobImage = pressedKnobImage;
    }

    /**
     * Update all graphics components of the joystick, each joystick may have more
     * components, subclasses should be careful about that and update those newly
     * added graphics components accordingly in their overridden method, they must 
     * lock the graphics, call super's method, and do changes to extra components.
     */
    public synchronized void updateDisplay() {

        // A scale of 0 returns early, keeping all previous sizes, bitmaps and rectangles.
        scale = GamePadUtils.computeScale(context);
        if(scale==0.0f) {
            return;
        }
        scaledPosition[0] = position[0] * scale;
        scaledPosition[1] = position[1] * scale;
        ringWidth = (int) (baseRingWidth * scale);
        ringHeight = (int) (baseRingHeight * scale);
        knobWidth = (int) (baseKnobWidth * scale);
        knobHeight = (int) (baseKnobHeight * scale);

        // release the previous bitmaps if they exist.
        release();

        backgroundBitmap = GamePadUtils.decodeBitmap(context, backgroundImage);
        backgroundBitmap =
                GamePadUtils.scaleBitmap(backgroundBitmap, ringWidth, ringHeight, true);

        pressedKnobBitmap = GamePadUtils.decodeBitmap(context, pressedKnobImage);
        pressedKnobBitmap =
                GamePadUtils.scaleBitmap(pressedKnobBitmap, knobWidth, knobHeight, true);

        knobBitmap = GamePadUtils.decodeBitmap(context, knobImage);
        knobBitmap = GamePadUtils.scaleBitmap(knobBitmap, knobWidth, knobHeight, true);

        // make bounds
        knobRect =
                GamePadUtils.makeRect(context, knobWidth, knobHeight, (int) (scaledPosition[0]),
                        (int) (scaledPosition[1]));
        // Centers the ring on the knob: its left edge is the knob center minus half the ring
        // width.
        backgroundRect =
                GamePadUtils.makeRect(context, ringWidth, ringHeight, knobRect.left - ringWidth
                        / 2 + knobWidth / 2, knobRect.top - ringHeight / 2 + knobHeight / 2);
        radius = (int) (baseRadius * scale);
        // The dead zone is one tenth of half the knob width; a knob 80 px wide gives 4 px.
        deadZone = (float) (knobWidth * 1.0) / 2.0f / 10.0f;
    }

    public void setKeyCode(int code){keyCode=code;}
    /**
     * Knob center follows the touch point but is pulled back onto the circle of radius around the
     * home center when it goes beyond it.
     */
    protected void moveStickTo(int x, int y) {

        int centerX = (int) scaledPosition[0] + knobWidth / 2;
        int centerY = (int) scaledPosition[1] + knobHeight / 2;
        // Distance from the home center, the knob's center position in scaledPosition.
        double length = Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2));

        knobRect.left = x - knobWidth / 2;
        knobRect.top = y - knobHeight / 2;
        knobRect.right = knobRect.left + knobWidth;
        knobRect.bottom = knobRect.top + knobHeight;
        // new center of the knob
        int newX = x;
        int newY = y;
        // The length != 0 check guards the divisions below, though length > radius already
        // excludes 0 when radius is non-negative.
        if (length != 0 && length > radius) {
            // calculate cos and sin, for calculating new coordinates.
            double sin = Math.abs(y - centerY) / length;
            double cos = Math.abs(x - centerX) / length;
            int offsetX = (int) (cos * radius);
            int offsetY = (int) (radius * sin);
            // Points exactly on an axis match none of the quadrant branches below, so they are
            // clamped here.
            if (x == centerX && Math.abs(y - centerY) > radius) {
                if (y > centerY)
                    newY = centerY + radius;
                else
                    newY = centerY - radius;
            }

            if (y == centerY && Math.abs(x - centerX) > radius) {
                if (x > centerX)
                    newX = centerX + radius;
                else
                    newX = centerX - radius;
            }
            // upper-right area
            if ((x - centerX) > 0 && (y - centerY) < 0) {
                newX = centerX + offsetX;
                newY = centerY - offsetY;
            }
            // upper-left area
            if ((x - centerX) < 0 && (y - centerY) < 0) {
                newX = centerX - offsetX;
                newY = centerY - offsetY;
            }
            // lower-left area
            if ((x - centerX) < 0 && (y - centerY) > 0) {
                newX = centerX - offsetX;
                newY = centerY + offsetY;
            }
            // lower-right area
            if ((x - centerX) > 0 && (y - centerY) > 0) {
                newX = centerX + offsetX;
                newY = centerY + offsetY;
            }
            if (knobRect != null)
                knobRect.set(newX - knobWidth / 2, newY - knobHeight / 2, newX - knobWidth / 2
                        + knobWidth, newY - knobHeight / 2 + knobHeight);

        }
        // The knob center is used for the direction, so clamping to the circle also bounds the
        // output.
        computeDirection(knobRect.centerX(), knobRect.centerY());
    }

    /**
     * Draw all UI graphics components of the joystick onto a given canvas.
     * 
     * @param canvas
     */
    public synchronized void drawJoystick(Canvas canvas) {
        // The knob is drawn after the ring so it always appears on top.
        if (backgroundBitmap != null)
            canvas.drawBitmap(backgroundBitmap, null, backgroundRect, null);
        if (!isPressed()&&knobBitmap!=null)
            canvas.drawBitmap(knobBitmap, null, knobRect, null);
        else if (isPressed()&&pressedKnobBitmap!=null)
            canvas.drawBitmap(pressedKnobBitmap, null, knobRect, null);
    }

    /**
     * A touch captures the stick only when it starts inside the ring; the knob moves only on later
     * MOVE events.
     */
    public void handleTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int pointerCount = event.getPointerCount();
        int newPointerId = 0;

        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                if (activePointerId == -1) {
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    if (backgroundRect.contains(touchX, touchY)) {
                        newPointerId = event.getPointerId(0);
                        setPointerId(newPointerId);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activePointerId != -1) {
                    LogUtil.info(logTag, "ACTION_UP");
                    resetStick();
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (activePointerId != -1) {
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    float x = event.getX(pointerIndex);
                    float y = event.getY(pointerIndex);
                    moveStickTo((int) x, (int) y);
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (activePointerId == -1) {

                    int pointerIndex =
                            (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    float x = 0.0f;
                    float y = 0.0f;

                    newPointerId = event.getPointerId(pointerIndex);

                    if (pointerIndex >= 0 && pointerIndex < pointerCount) {
                        x = event.getX(pointerIndex);
                        y = event.getY(pointerIndex);

                        if (backgroundRect.contains((int) x, (int) y)) {
                            setPointerId(newPointerId);

                        }
                    }

                }

                break;
            case MotionEvent.ACTION_POINTER_UP:

                if (activePointerId != -1) {
                    int pointerIndex =
                            (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(pointerIndex);
                    if (activePointerId == pointerId) {
                        resetStick();
                    }
                }

                break;

        }
    }

    /**
     * reset joystick after the finger/pointer was released from touch screen.
     */
    protected void resetStick() {

        // Puts the knob back at its scaled home position and the output back to neutral 127.
        if (knobRect == null)
            knobRect =
                    GamePadUtils.makeRect(context, knobWidth, knobHeight, (int) (scaledPosition[0]),
                            (int) (scaledPosition[1]));
        else
            knobRect.set((int) (scaledPosition[0]), (int) (scaledPosition[1]), (int) (scaledPosition[0])
                    + knobWidth, (int) (scaledPosition[1]) + knobHeight);

        setPointerId(-1);
        direction[0] = 127f;
        direction[1] = 127f;
    }

    public void setPointerId(int pointerId) {
        this.activePointerId = pointerId;
    }

    /**
     * Maps a knob center to 0..254 per axis, measured from radius left or above the ring center,
     * so 0, 127 and 254 are the left edge, center and right edge.
     */
    protected void computeDirection(int x, int y) {

        int startX = backgroundRect.left + backgroundRect.width() / 2 - radius;
        int startY = backgroundRect.top + backgroundRect.height() / 2 - radius;
        // compute x value
        if ((x - startX) < deadZone) {
            direction[0] = 0f;
        } else if ((x - startX) > (radius - deadZone) && (x - startX) < (radius + deadZone)) {
            direction[0] = 127f;
        } else if ((x - startX) > (radius * 2 - deadZone)) {
            direction[0] = 254f;
        } else {

            // Outside the snap bands the scale is 254 over 2*radius - 4*deadZone; the center side
            // also subtracts deadZone*3 to skip the center band. Example: radius 50, deadZone 4,
            // offset 30 gives (30-4)*254/84, about 78.6.
            direction[0] = (x - startX < radius) ? (x - startX - deadZone) * 254f / (2 * radius - 4
                    * deadZone) : (x - startX - deadZone * 3) * 254f / (2 * radius - 4
                    * deadZone);
        }

        // Values within 0.1 of an end or of the center snap exactly, so small float error still
        // reports 0, 127 or 254.
        if (direction[0] > 253.9f) {
            direction[0] = 254f;
        } else if (direction[0] < 0.1f) {
            direction[0] = 0f;
        } else if (Math.abs(direction[0] - 127f) < 0.1f) {
            direction[0] = 127f;
        }

        // compute y value
        if ((y - startY) < deadZone) {
            direction[1] = 0f;
        } else if ((y - startY) > (radius - deadZone) && (y - startY) < (radius + deadZone)) {
            direction[1] = 127f;
        } else if ((y - startY) > (radius * 2 - deadZone)) {
            direction[1] = 254f;
        } else {

            direction[1] =
                    (y - startY < radius) ? (y - startY - deadZone) * 254f / (2 * radius - 4 * deadZone)
                            : (y - startY - deadZone * 3) * 254f / (2 * radius - 4 * deadZone);
        }

        if (direction[1] > 253.9f) {
            direction[1] = 254f;
        } else if (direction[1] < 0.1f) {
            direction[1] = 0f;
        } else if (Math.abs(direction[1] - 127f) < 0.1f) {
            direction[1] = 127f;
        }
    }

    protected boolean isPressed() {
        return activePointerId != -1;
    }

    /**
     * Returns the live array, not a copy; callers see later updates and could change it.
     */
    public float[] getDirection() {
        if (isPressed())
            return direction;
        return null;
    }

    public int getKeyCode() {
        return keyCode;
    }

    /**
     * Safe to call repeatedly; bitmaps already null are skipped, and the stick is always reset.
     */
    public void release() {
        if (pressedKnobBitmap != null) {
            pressedKnobBitmap.recycle();
            pressedKnobBitmap = null;
        }
        if (knobBitmap != null) {
            knobBitmap.recycle();
            knobBitmap = null;
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        resetStick();
    }
}
