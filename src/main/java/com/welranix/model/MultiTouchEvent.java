/*
 * Holds a decoded touch event: action code, touch ids, and a list of TouchPoint.
 */
package com.welranix.model;

import java.util.List;

public class MultiTouchEvent {
	public int action;
	public List points;
	public int[] ids;

	public void setAction(int action) {
		this.action = action;
	}

	public void setPoints(List points) {
		this.points = points;
	}

	public void setIds(int[] ids) {
		this.ids = ids;
	}

}
