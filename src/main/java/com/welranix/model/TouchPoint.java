/*
 * Holds one decoded touch point's x and y coordinates.
 */
package com.welranix.model;

public class TouchPoint {
	private float x;
	private float y;

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

}
