/*
 * Holds both thumbsticks' axes and two trigger values for one stick event. The encoder sends these
 * floats as decimal strings, and the decoder fills each from its wire string.
 */
package com.welranix.model;

public class StickEvent {
	/**
	 * When decoded, each field is (raw - 127) / 127, so raw 127 gives 0; a field missing from the
	 * frame stays 0.
	 */
	public float leftX;
	public float leftY;
	public float rightX;
	public float rightY;
	public float triggerLeft;
	public float triggerRight;

	public float getLeftX() {
		return leftX;
	}

	public void setLeftX(float leftX) {
		this.leftX = leftX;
	}

	public float getLeftY() {
		return leftY;
	}

	public void setLeftY(float leftY) {
		this.leftY = leftY;
	}

	public float getRightX() {
		return rightX;
	}

	public void setRightX(float rightX) {
		this.rightX = rightX;
	}

	public float getRightY() {
		return rightY;
	}

	public void setRightY(float rightY) {
		this.rightY = rightY;
	}

	public float getTriggerLeft() {
		return triggerLeft;
	}

	public void setTriggerLeft(float triggerLeft) {
		this.triggerLeft = triggerLeft;
	}

	public float getTriggerRight() {
		return triggerRight;
	}

	public void setTriggerRight(float triggerRight) {
		this.triggerRight = triggerRight;
	}

}
