package com.welranix.tvgamehelper.utils;

import com.welranix.coding.EventDecoder;
import com.welranix.coding.EventEncoder;
import com.welranix.model.KeyEvent2;
import com.welranix.model.StickEvent;

import java.util.HashMap;

/**
 * The app's front to the packet protocol: builds the packets sent to the TV box and holds the one
 * decoder of the bytes received from it.
 */
public class PacketBuilder {
	/**
	 * Scene data sent by the phone names this app as its package; the encoder drops a scene without one.
	 */
	static final String PACKAGE_NAME = "com.welranix.tvgamehelper";

	/**
	 * Created lazily under the class lock. The decoder keeps partial frames between reads, so it
	 * must serve one stream only.
	 */
	private static EventDecoder decoder;

	/**
	 * The decoder of the one connection's incoming stream.
	 */
	public static synchronized EventDecoder getDecoder() {
		if (decoder == null) {
			decoder = new EventDecoder();
		}
		return decoder;
	}

	public static byte[] buildKeyPacket(int keyCode, int action) {
		KeyEvent2 event = new KeyEvent2();
		event.setKeyCode(keyCode);
		event.setKeyAction(action);
		// Key packets from the phone carry device and source ids of 0.
		return EventEncoder.getInstance().encodeKeyEvent(0, 0, event);
	}

	/**
	 * Sticks report 0..254 per axis with 127 at the centre, the range the decoder maps back to -1..1,
	 * so the values go out as they are; a released stick (null) and the triggers, which no layout
	 * has, are sent centred.
	 */
	public static byte[] buildJoystickPacket(float[] left, float[] right) {
		StickEvent event = new StickEvent();
		// Each stick's array holds x at index 0 and y at index 1. 254 decodes to 1, 0 to -1 and
		// 127 to 0.
		event.setLeftX(left != null ? left[0] : 127f);
		event.setLeftY(left != null ? left[1] : 127f);
		event.setRightX(right != null ? right[0] : 127f);
		event.setRightY(right != null ? right[1] : 127f);
		event.setTriggerLeft(127f);
		event.setTriggerRight(127f);
		return EventEncoder.getInstance().encodeStickEvent(0, 0, event);
	}

	/**
	 * Scene data of the given type (3 login result, 7 logout, 9 payment result); data may be null.
	 */
	public static byte[] buildDataPacket(int type, HashMap data) {
		// PACKAGE_NAME is always set here, so the encoder keeps every scene built this way.
		return EventEncoder.getInstance().encodeSceneData(type, PACKAGE_NAME, data);
	}
}
