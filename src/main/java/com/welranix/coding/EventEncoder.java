/*
 * Builds outgoing packets for key, stick, scene and heart data. Each public method puts a protobuf
 * message in an envelope of type 0 (key, stick), 1 (scene) or 2 (heart) with version "1.0", wraps
 * that in a FrameMessage, and passes the frame bytes to wrapPacket, which adds the marker, length
 * and checksum that EventDecoder checks. Key and stick events also go through an OperateMessage
 * with action 2 or 4, matching the decoder's action codes. Methods return null when their input is
 * missing or empty, and callers reach one shared instance through getInstance.
 */
package com.welranix.coding;

import com.welranix.sdk.codec.Checksum;
import com.welranix.sdk.codec.LengthCodec;
import com.welranix.config.ProtocolConfig;
import com.welranix.model.KeyEvent2;
import com.welranix.model.StickEvent;
import com.welranix.protocol.EnvelopeMessage;
import com.welranix.protocol.FrameMessage;
import com.welranix.protocol.HeartDataMessage;
import com.welranix.protocol.KeyMessage;
import com.welranix.protocol.KeyValue;
import com.welranix.protocol.KeyValueBuilder;
import com.welranix.protocol.OperateMessage;
import com.welranix.protocol.Scene;
import com.welranix.protocol.SceneDataBuilder;
import com.welranix.protocol.StickMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventEncoder {
	/**
	 * Package-private so callers use getInstance; the class has no fields, so one instance can
	 * serve all callers.
	 */
	EventEncoder() {
	}

	public static EventEncoder getInstance() {
		return EncoderHolder.INSTANCE;
	}

	private KeyValue buildKeyValue(String key, String value) {
		KeyValueBuilder item = KeyValue.newBuilder();
		item.setKey(key);
		item.setValue(value);
		return item.build();
	}

	/**
	 * Each float becomes its decimal string, e.g. 0.5f becomes "0.5"; a null event gives null.
	 */
	private StickMessage buildStick(StickEvent event) {
		StickMessage msg = null;
		if (event != null) {
			msg = StickMessage.newBuilder().setLeftX(event.getLeftX() + "").setLeftY(event.getLeftY() + "")
					.setRightX(event.getRightX() + "").setRightY(event.getRightY() + "")
					.setTriggerLeft(event.getTriggerLeft() + "").setTriggerRight(event.getTriggerRight() + "").build();
		}
		return msg;

	}

	/**
	 * Serializes the envelope once only to measure it; the length field is that size plus 4, e.g.
	 * a 20-byte envelope gives 24.
	 */
	private FrameMessage buildFrame(EnvelopeMessage msg) {
		return FrameMessage.newBuilder().setLength(msg.toByteArray().length + 4).setBody(msg.toBuilder()).build();
	}

	/**
	 * The key code goes out as a decimal string, e.g. 66 becomes "66", which decodeKey parses back
	 * with Integer.parseInt.
	 */
	private KeyMessage buildKey(KeyEvent2 event) {
		KeyMessage msg = null;
		if (event != null) {
			msg = KeyMessage.newBuilder().setKeyAction(event.getKeyAction()).setKeyCode(event.getKeyCode() + "")
					.build();
		}
		return msg;
	}

	/**
	 * Casts every key and value to String, so a map holding other types throws ClassCastException;
	 * pairs follow HashMap iteration order, and a null or empty map gives null.
	 */
	private List buildKeyValues(HashMap data) {
		List<KeyValue> list = null;
		if (data != null && data.size() > 0) {
			list = new ArrayList<KeyValue>();
			Iterator iterator = data.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				KeyValue item = buildKeyValue(key, value);
				list.add(item);
			}
		}
		return list;
	}

	// packet layout: magic (4) + length (4) + message + checksum (2)
	private byte[] wrapPacket(byte[] message) {
		int messageLength = message.length;

		// The checksum sees only the message bytes, not the marker or length field.
		byte[] crc = Checksum.compute(message, messageLength);
		byte[] lengthBytes = LengthCodec.encode(messageLength);
		// E.g. a 30-byte message gives a 40-byte packet: marker 0-3, length 4-7, message 8-37,
		// checksum 38-39.
		byte[] encodedMessage = new byte[messageLength + 8 + 2];

		System.arraycopy(ProtocolConfig.MAGIC, 0, encodedMessage, 0, 4);
		System.arraycopy(lengthBytes, 0, encodedMessage, 4, 4);
		System.arraycopy(message, 0, encodedMessage, 8, messageLength);
		System.arraycopy(crc, 0, encodedMessage, encodedMessage.length - 2, 2);

		return encodedMessage;
	}

	/**
	 * A null event yields null; otherwise the result is an action-2 operate packet carrying the
	 * given device and source ids.
	 */
	public byte[] encodeKeyEvent(int deviceId, int sourceId, KeyEvent2 event) {
		if (ProtocolConfig.DEBUG) {
			System.out.println("codeKeyEvent");
		}
		KeyMessage msg = null;
		if (event != null) {
			msg = buildKey(event);
		} else {
			if (ProtocolConfig.DEBUG) {
				System.out.println("CodingManger event is null");
			}
		}
		if (msg != null) {
			OperateMessage data = OperateMessage.newBuilder().setSource(sourceId).setDeviceId(deviceId).setAction(2)
					.setEvent(msg.toBuilder().build()).build();
			EnvelopeMessage head = EnvelopeMessage.newBuilder().setType(0).setVersion("1.0").setBody(data.toBuilder())
					.build();
			FrameMessage message = buildFrame(head);
			if (ProtocolConfig.DEBUG) {
				System.out.println("msglength:" + message.toByteArray().length);
			}
			return wrapPacket(message.toByteArray());

		} else {
			if (ProtocolConfig.DEBUG) {
				System.out.println("codeKeyEvent event is null");
			}
		}

		return null;
	}

	/**
	 * Same flow as encodeKeyEvent, but with action code 4 and a StickMessage as the event.
	 */
	public byte[] encodeStickEvent(int deviceId, int sourceId, StickEvent event) {
		if (ProtocolConfig.DEBUG) {
			System.out.println("codeStickEvent");
		}
		StickMessage msg = null;
		if (event != null) {
			msg = buildStick(event);
		} else {
			if (ProtocolConfig.DEBUG) {
				System.out.println("CodingManger event is null");
			}
		}

		if (msg != null) {
			OperateMessage data = OperateMessage.newBuilder().setSource(sourceId).setDeviceId(deviceId).setAction(4)
					.setEvent(msg.toBuilder().build()).build();
			EnvelopeMessage head = EnvelopeMessage.newBuilder().setType(0).setVersion("1.0").setBody(data.toBuilder())
					.build();
			FrameMessage message = buildFrame(head);
			if (ProtocolConfig.DEBUG) {
				System.out.println("msglength:" + message.toByteArray().length + "msg:" + message.toByteArray());
			}
			return wrapPacket(message.toByteArray());

		} else {
			if (ProtocolConfig.DEBUG) {
				System.out.println("codeKeyEvent event is null");
			}
		}
		return null;
	}

	/**
	 * A null or empty package name yields null even when params are given; params are attached
	 * only when the map is non-empty.
	 */
	public byte[] encodeSceneData(int sceneType, String packageName, HashMap params) {
		if (ProtocolConfig.DEBUG) {
			System.out.println("codeScenseData");
		}
		List<KeyValue> paramsdata = null;
		if (params != null && params.size() > 0) {
			paramsdata = buildKeyValues(params);

		}
		if (packageName != null && !"".equals(packageName)) {
			SceneDataBuilder builder = Scene.newBuilder().setSceneType(sceneType).setPackageName(packageName);
			if (params != null && params.size() > 0) {
				builder.setParams(paramsdata);
			}
			Scene data = builder.build();

			EnvelopeMessage head = EnvelopeMessage.newBuilder().setType(1).setVersion("1.0").setBody(data.toBuilder())
					.build();
			System.out.println("msglength:" + data.toByteArray().length);
			return wrapPacket(buildFrame(head).toByteArray());
		} else {
			if (ProtocolConfig.DEBUG) {
				System.out.println("codeScenseData ui is null");
			}
		}
		return null;
	}

	/**
	 * Null or empty data yields null, which the decoder's notifyHeartData would drop anyway.
	 */
	public byte[] encodeHeartData(String data) {
		if (ProtocolConfig.DEBUG) {
			System.out.println("codeHeartData");
		}
		if (data != null && !"".equals(data)) {
			HeartDataMessage msg = HeartDataMessage.newBuilder().setData(data).build();
			EnvelopeMessage head = EnvelopeMessage.newBuilder().setType(2).setVersion("1.0").setBody(msg.toBuilder())
					.build();
			FrameMessage message = buildFrame(head);
			if (ProtocolConfig.DEBUG) {
				System.out.println("msglength:" + message.toByteArray().length + "msg:" + message.toByteArray());
			}
			return wrapPacket(message.toByteArray());

		} else {
			if (ProtocolConfig.DEBUG) {
				System.out.println("codeHeartData event is null");
			}
		}
		return null;
	}
}
