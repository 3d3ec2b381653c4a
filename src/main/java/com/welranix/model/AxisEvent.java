/*
 * Holds one decoded axis reading: its type and its parsed float values.
 */
package com.welranix.model;

public class AxisEvent {

	public AxisType type;
	public float[] values;

	public void setType(AxisType type) {
		this.type = type;
	}

	public void setValues(float[] values) {
		this.values = values;
	}

}
