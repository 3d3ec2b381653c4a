package com.welranix.model;

/**
 * Kind of sensor data in an AxisEvent; the wire SensorType is the ordinal.
 */
public enum AxisType {
	/**
	 * Order matters: SensorType 0 is ACCELEROMETER, 1 GRAVITY and 2 GYROSCOPE.
	 */
	ACCELEROMETER, GRAVITY, GYROSCOPE
}
