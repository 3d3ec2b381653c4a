/*
 * A floating joystick: a touch inside the configured area places the ring and knob centered on it,
 * and dragging beyond the radius pulls the ring along behind the knob. Touch handling tracks one
 * pointer id at a time. placeStick sets the start point, moveStickTo repositions the knob and ring
 * on each move, and resetStick re-centers the ring on the knob when the pointer lifts.
 * updateDisplay must run first, since it builds the bitmaps and rects and scales the touch area
 * that every touch check uses.
 */
package com.welranix.tvgamehelper.GamePadUI;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.welranix.tvgamehelper.utils.LogUtil;

/**
 * A joystick that is placed where the touch lands inside its touch area; when the knob is
 * dragged further than the radius, the ring follows it. Both stay within the screen.
 *
 */
public class ConstrainedJoystick extends Joystick{
    private static final String logTag = ConstrainedJoystick.class.getName();
    /**
     * Center of the ring in screen pixels; moveStickTo measures the drag distance from here.
     */
    private int stickX = 0;
    private int stickY = 0;
    /**
     * Unscaled touch area as left, top, right, bottom, kept so each updateDisplay scales from the
     * original values rather than compounding scales.
     */
    private int[] areaBounds;
    private Rect touchArea;

    public ConstrainedJoystick(Context context, float[] position, int ringWidth, int ringHeight,
                               String backgroundImageName, int radius, String pressedKnobImageName, String knobImageName,
                               int knobWidth, int knobHeight, int[] touchAreaBounds) {
        super(context, position, ringWidth, ringHeight, backgroundImageName, radius, pressedKnobImageName, knobImageName,
                knobWidth, knobHeight);
        this.areaBounds = touchAreaBounds;
        this.touchArea = new Rect(areaBounds[0], areaBounds[1], areaBounds[2], areaBounds[3]);

    }

    /**
     * Centers both the knob and the ring on the touch point, creating the rects on first use and
     * reusing them afterwards.
     */
    private void placeStick(int x, int y) {

        stickX = x;
        stickY = y;

        if (knobRect == null) {
            knobRect =
                    GamePadUtils.makeRect(context, knobWidth, knobHeight, x - knobWidth / 2, y
                            - knobHeight / 2);
        } else {
            knobRect.set(x - knobWidth / 2, y - knobHeight / 2, x + knobWidth / 2, y + knobHeight
                    / 2);
        }

        if (backgroundRect == null) {
            backgroundRect =
                    GamePadUtils.makeRect(context, ringWidth, ringHeight, knobRect.left
                            - ringWidth / 2 + knobWidth / 2, knobRect.top - ringHeight / 2
                            + knobHeight / 2);
        } else {
            backgroundRect.set(x - ringWidth / 2, y - ringHeight / 2, x + ringWidth / 2, y
                    + ringHeight / 2);
        }
    }
    /**
     * After the base class recomputes scale, sizes and rects, scales the touch area by the same
     * factor: for example, bounds 0,0,400,300 at scale 1.5 become 0,0,600,450.
     */
    @Override
    public synchronized void updateDisplay() {

        super.updateDisplay();
        touchArea.set((int) (areaBounds[0] * scale), (int) (areaBounds[1] * scale),
                (int) (areaBounds[2] * scale), (int) (areaBounds[3] * scale));
    }

    /**
     * Clamps x and y to keep a half-knob margin from zero and from the limits read from
     * GamePadUtils, moves the knob there, drags the ring if needed, and reports the knob center to
     * computeDirection.
     */
    @Override
    protected void moveStickTo(int x, int y) {

        if (x < knobWidth / 2)
            x = knobWidth / 2;
        if (y < knobHeight / 2)
            y = knobHeight / 2;
        if (GamePadUtils.screenHeight - x < knobWidth / 2)
            x = GamePadUtils.screenHeight - knobWidth / 2;
        if (GamePadUtils.screenWidth - y < knobHeight / 2)
            y = GamePadUtils.screenWidth - knobHeight / 2;
        knobRect.left = x - knobWidth / 2;
        knobRect.top = y - knobHeight / 2;
        knobRect.right = knobRect.left + knobWidth;
        knobRect.bottom = knobRect.top + knobHeight;

        double d = Math.sqrt(Math.pow(x - stickX, 2) + Math.pow(y - stickY, 2));
        // When the knob is farther than radius, the ring center moves along the drag line so the
        // knob sits exactly radius away: with the ring at 100,100, radius 50 and the knob at
        // 200,100, d is 100 and the new ring center is 150,100.
        if (d > radius) {
            float dx = (float) (d - radius) * (x - stickX) / (float) d + stickX;
            float dy = (float) (d - radius) * (y - stickY) / (float) d + stickY;
            if (dx < ringWidth / 2)
                dx = ringWidth / 2;
            if (dy < ringHeight / 2)
                dy = ringHeight / 2;
            if (GamePadUtils.screenHeight - dx < ringWidth / 2)
                dx = GamePadUtils.screenHeight - ringWidth / 2;
            if (GamePadUtils.screenWidth - dy < ringHeight / 2)
                dy = GamePadUtils.screenWidth - ringHeight / 2;
            backgroundRect.set((int) dx - ringWidth / 2, (int) dy - ringHeight / 2, (int) dx
                    + ringWidth / 2, (int) dy + ringHeight / 2);
        }

        // Re-reading the center from the rect keeps stickX and stickY equal to the ring actually
        // drawn, including the integer truncation of the set above.
        stickX = backgroundRect.left + ringWidth / 2;
        stickY = backgroundRect.top + ringHeight / 2;
        computeDirection(knobRect.centerX(), knobRect.centerY());
    }

    @Override
    public void handleTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int pointerCount = event.getPointerCount();
        float x = 0.0f;
        float y = 0.0f;
        int newPointerId = 0;

        switch (action & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_POINTER_DOWN:

            // Only a free joystick, with activePointerId -1, takes a new pointer; the pointer
            // index is packed into the action bits.
            if (activePointerId == -1) {

                int pointerIndex =
                        (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                newPointerId = event.getPointerId(pointerIndex);

                if (pointerIndex >= 0 && pointerIndex < pointerCount) {
                    x = event.getX(pointerIndex);
                    y = event.getY(pointerIndex);

                    // A touch outside the scaled touch area neither claims the pointer nor moves
                    // the stick.
                    if (touchArea.contains((int) x, (int) y)) {

                        setPointerId(newPointerId);
                        placeStick((int) x, (int) y);
                    }
                }
            }
            break;

        case MotionEvent.ACTION_DOWN:

            if (activePointerId == -1) {

                x = event.getX();
                y = event.getY();

                if (touchArea.contains((int) x, (int) y)) {
                    newPointerId = event.getPointerId(0);
                    setPointerId(newPointerId);
                    placeStick((int) x, (int) y);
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
        case MotionEvent.ACTION_POINTER_UP:

            if (activePointerId == -1) {
                break;
            }

            int pointerIndex =
                    (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int pointerId = event.getPointerId(pointerIndex);

            // Only the lift of the tracked pointer resets the stick; other fingers lifting are
            // ignored.
            if (activePointerId == pointerId) {
                resetStick();
            }
            break;

        case MotionEvent.ACTION_MOVE:

            if (activePointerId != -1) {

                // The tracked pointer's index can differ between events, so it is looked up by id
                // on each move.
                pointerIndex = event.findPointerIndex(activePointerId);
                x = event.getX(pointerIndex);
                y = event.getY(pointerIndex);
                moveStickTo((int) x, (int) y);
            }
            break;
        }
    }

    /**
     * reset joystick after the finger/pointer was released from touch screen.
     */
    @Override
    protected void resetStick() {
        // The base reset puts the knob back at its scaled home position and clears the pointer and
        // direction; the ring is then re-centered on that knob, so after a drag the ring also
        // returns home.
        super.resetStick();
        if (backgroundRect == null) {
            backgroundRect =
                    GamePadUtils.makeRect(context, ringWidth, ringHeight, knobRect.left
                            - ringWidth / 2 + knobWidth / 2, knobRect.top - ringHeight / 2
                            + knobHeight / 2);
        } else {
            backgroundRect.set(knobRect.left - ringWidth / 2 + knobWidth / 2, knobRect.top
                    - ringHeight / 2 + knobHeight / 2, knobRect.left + ringWidth / 2 + knobWidth
                    / 2, knobRect.top + ringHeight / 2 + knobHeight / 2);
        }
    }
}
