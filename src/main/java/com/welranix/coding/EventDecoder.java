/*
 * Turns a byte stream into listener callbacks. decode appends incoming bytes to a 4096-byte
 * buffer, and decodeBuffered scans it for the marker, reads a length, checks two checksum bytes
 * and parses the body as a FrameMessage; an incomplete frame is moved to the buffer's front and
 * kept for the next call. dispatchFrame routes each frame by envelope type, and dispatchOperate
 * routes operate frames by action code, to per-kind decoders that build model events and call the
 * matching listener. Listeners must be set before decoding, since frames with no listener reach no
 * one; buffer and scratch arrays are instance state without locking.
 */
package com.welranix.coding;

import com.google.protobuf.InvalidProtocolBufferException;
import com.welranix.callback.HeartDataListener;
import com.welranix.callback.InputEventListener;
import com.welranix.callback.SceneDataListener;
import com.welranix.sdk.codec.Checksum;
import com.welranix.sdk.codec.LengthCodec;
import com.welranix.config.ProtocolConfig;
import com.welranix.model.AxisEvent;
import com.welranix.model.AxisType;
import com.welranix.model.KeyEvent2;
import com.welranix.model.MultiTouchEvent;
import com.welranix.model.StickEvent;
import com.welranix.model.TouchPoint;
import com.welranix.protocol.AxisMessage;
import com.welranix.protocol.EnvelopeMessage;
import com.welranix.protocol.FrameMessage;
import com.welranix.protocol.HeartDataMessage;
import com.welranix.protocol.KeyMessage;
import com.welranix.protocol.KeyValue;
import com.welranix.protocol.MultiTouchMessage;
import com.welranix.protocol.OperateMessage;
import com.welranix.protocol.Scene;
import com.welranix.protocol.StickMessage;
import com.welranix.protocol.StringPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EventDecoder {
	/**
	 * Any listener may be null; frames of that kind are then dropped.
	 */
	private InputEventListener inputListener;
	private SceneDataListener sceneListener;
	private HeartDataListener heartListener;

	/**
	 * Holds unconsumed bytes at [0, bufferLength) between decode calls; its size also caps a frame
	 * body at 4086 bytes, which is 4096 minus 10 bytes of marker, length and checksum.
	 */
	private byte[] buffer = new byte[4096];
	private int bufferLength = 0;
	/**
	 * Scratch arrays reused by findHeader and the checksum compare on every frame, so one decoder
	 * must not be fed from two threads at once.
	 */
	private byte[] header = new byte[4];
	private byte[] tail = new byte[2];

	/**
	 * Callers subtract 127 first, so raw values 0, 127 and 254 become -1, 0 and 1.
	 */
	private float normalize(Float data) {
		return data / 127.0f;
	}

	/**
	 * Slides a 4-byte window one byte at a time over [startIndex, endIndex) and returns the first
	 * offset whose bytes equal MAGIC, or -1; a marker that would run past endIndex is not seen.
	 */
	private int findHeader(byte[] data, int startIndex, int endIndex) {
		int index = -1;
		while (startIndex + 4 <= endIndex) {
			System.arraycopy(data, startIndex, header, 0, 4);
			if (Arrays.equals(header, ProtocolConfig.MAGIC)) {
				index = startIndex;
				break;
			}
			startIndex++;
		}
		return index;
	}

	private void traceKeyEvent(int deviceId, int sourceId, KeyEvent2 event) {
		System.out.println("traceKeyEvent deviceId:" + deviceId + "source:" + sourceId + "event:keyCode:"
				+ event.getKeyCode() + "keyAction:" + event.getKeyAction());
	}

	private void traceStickEvent(int deviceId, int sourceId, StickEvent event) {
		System.out.println("traceStickEvent deviceId:" + deviceId + "source:" + sourceId);
	}

	/**
	 * With an empty parameter list the map stays null, so the listener receives null rather than
	 * an empty map.
	 */
	private void performSceneData(Scene cdata, int type) {
		if (sceneListener != null && cdata != null) {
			HashMap data = null;
			if (cdata.getParamsList() != null && cdata.getParamsList().size() > 0) {
				data = new HashMap();
			}
			for (KeyValue item : cdata.getParamsList()) {
				data.put(item.getKey(), item.getValue());
			}
			String packageName = cdata.getPackageName();
			sceneListener.onSceneData(type, packageName, data);
		} else {
			System.out.println("performSceneData mIDataDeCoding or cdata is null");
		}
	}

	/**
	 * Parses the frame's envelope and routes by its type: 0 operate, 1 scene, 2 heart, anything
	 * else dropped. A malformed envelope is printed here and not passed up to decodeBuffered.
	 */
	private void dispatchFrame(FrameMessage msg) {
		try {
			if (msg != null && msg.hasEnvelope()) {
				EnvelopeMessage envelope = EnvelopeMessage.parseFrom(msg.getEnvelope());
				if (ProtocolConfig.DEBUG) {
					System.out.println("deCoding version:" + envelope.getVersion());
				}
				if (envelope != null && envelope.hasBody()) {
					int type = envelope.getType();
					switch (type) {
					case 0: // operate
						dispatchOperate(envelope);
						break;
					case 1: // scene data
						decodeScene(envelope);
						break;
					case 2: // heart data
						decodeHeartData(envelope);
						break;
					default:
						break;
					}
				} else {
					if (ProtocolConfig.DEBUG) {
						System.out.println("deCoding body is null");
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An unknown action code, or a payload with no event, is dropped without a callback.
	 */
	private void dispatchOperate(EnvelopeMessage envelope) {
		try {
			if (envelope != null && envelope.hasPayload()) {
				OperateMessage cdata = OperateMessage.parseFrom(envelope.getPayload());

				if (cdata != null && cdata.hasEvent()) {
					switch (cdata.getAction()) {
					case 1: // MultiTouchMessage
						decodeMultiTouch(cdata);
						break;
					case 2: // KeyMessage
						decodeKey(cdata);
						break;
					case 3: // AxisMessage
						decodeAxis(cdata);
						break;
					case 4: // StickMessage
						decodeStick(cdata);
						break;
					default:
						break;
					}

				} else {
					if (ProtocolConfig.DEBUG) {
						System.out.println("deCodingOperateData cdata is null");
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each non-empty field string is mapped by (value - 127) / 127, e.g. "191" gives 64/127, about
	 * 0.504; an empty field leaves that axis at 0. A non-numeric string throws
	 * NumberFormatException out to decodeBuffered.
	 */
	private void decodeStick(OperateMessage cdata) {
		if (inputListener != null) {
			try {
				StickMessage item = StickMessage.parseFrom(cdata.getEvent());
				StickEvent event = new StickEvent();
				String lx = (item.getLeftX());
				if (lx != null && !"".equals(lx)) {
					event.setLeftX(normalize(Float.parseFloat(lx) - 127.f));
				}
				String ly = (item.getLeftY());
				if (ly != null && !"".equals(ly)) {
					event.setLeftY(normalize(Float.parseFloat(ly) - 127.f));
				}
				String rx = (item.getRightX());
				if (rx != null && !"".equals(rx)) {
					event.setRightX(normalize(Float.parseFloat(rx) - 127.f));
				}
				String ry = (item.getRightY());
				if (ry != null && !"".equals(ry)) {
					event.setRightY(normalize(Float.parseFloat(ry) - 127.f));
				}
				String st = (item.getTriggerLeft());
				if (st != null && !"".equals(st)) {
					event.setTriggerLeft(normalize(Float.parseFloat(st) - 127.f));
				}
				String se = (item.getTriggerRight());
				if (se != null && !"".equals(se)) {
					event.setTriggerRight(normalize(Float.parseFloat(se) - 127.f));
				}
				if (ProtocolConfig.DEBUG) {
					traceStickEvent(cdata.getDeviceId(), cdata.getSource(), event);
				}
				inputListener.onStickEvent(cdata.getDeviceId(), cdata.getSource(), event);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The data string is forwarded through notifyHeartData, which drops null or empty strings.
	 */
	private void decodeHeartData(EnvelopeMessage envelope) {
		try {
			if (envelope != null) {
				if (envelope.hasPayload()) {
					HeartDataMessage cdata = HeartDataMessage.parseFrom(envelope.getPayload());

					if (cdata != null && cdata.hasData()) {
						notifyHeartData(cdata.getData());
					}
				} else {
					if (ProtocolConfig.DEBUG) {
						System.out.println("deCodingScenseData cdata is null");
					}
				}
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The wire type is mapped to AxisType by ordinal, so reordering or inserting AxisType
	 * constants changes what received frames mean; an index outside the enum drops the event.
	 */
	private void decodeAxis(OperateMessage cdata) {
		if (inputListener != null) {
			try {
				AxisMessage item = AxisMessage.parseFrom(cdata.getEvent());
				AxisEvent event = new AxisEvent();

				AxisType[] types = AxisType.values();
				int typeIndex = item.getType();
				if (typeIndex < 0 || typeIndex >= types.length) {
					if (ProtocolConfig.DEBUG) {
						System.out.println("decodeAxis unknown type:" + typeIndex);
					}
					return;
				}
				event.setType(types[typeIndex]);
				List<String> data = item.getValuesList();
				int length = data.size();
				float[] fdata = new float[length];
				for (int i = 0; i < length; i++) {
					// A value that is not a number throws NumberFormatException, which drops the
					// frame in decodeBuffered.
					fdata[i] = Float.parseFloat(data.get(i));
				}
				event.setValues(fdata);
				inputListener.onAxisEvent(cdata.getDeviceId(), cdata.getSource(), event);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Scenes without a scene type are dropped, with a message only in debug mode.
	 */
	private void decodeScene(EnvelopeMessage envelope) {
		try {
			if (envelope != null && envelope.hasPayload()) {
				Scene cdata = Scene.parseFrom(envelope.getPayload());

				if (cdata != null && cdata.hasSceneType()) {
					performSceneData(cdata, cdata.getSceneType());
				} else {
					if (ProtocolConfig.DEBUG) {
						System.out.println("deCodingScenseData cdata is null");
					}
				}
			}

		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ids and points are copied independently, so their counts are not checked against each other.
	 */
	private void decodeMultiTouch(OperateMessage cdata) {
		if (inputListener != null) {
			try {
				MultiTouchMessage item = MultiTouchMessage.parseFrom(cdata.getEvent());
				MultiTouchEvent ev = new MultiTouchEvent();

				ev.setAction(item.getAction());
				List<Integer> ids = item.getIdsList();
				int length = ids.size();
				int[] pids = new int[length];
				for (int i = 0; i < length; i++) {
					pids[i] = ids.get(i);
				}
				ev.setIds(pids);

				List<TouchPoint> points = new ArrayList<TouchPoint>();
				List<StringPair> datas = item.getPointsList();
				int datalength = datas.size();
				for (int i = 0; i < datalength; i++) {
					TouchPoint pid = new TouchPoint();
					// Same here: a bad number string drops the frame.
					pid.setX(Float.parseFloat(datas.get(i).getFirstValue()));
					pid.setY(Float.parseFloat(datas.get(i).getSecondValue()));
					points.add(pid);
				}
				ev.setPoints(points);
				inputListener.onMultiTouchEvent(cdata.getDeviceId(), cdata.getSource(), ev);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * An empty key code leaves keyCode at 0, while a non-numeric one throws NumberFormatException
	 * out to decodeBuffered; the key action is copied as received.
	 */
	private void decodeKey(OperateMessage cdata) {
		if (inputListener != null) {
			try {
				KeyMessage item = KeyMessage.parseFrom(cdata.getEvent());
				KeyEvent2 event = new KeyEvent2();
				event.setKeyAction(item.getKeyAction());
				String keyCode = (item.getKeyCode());
				if (keyCode != null && !"".equals(keyCode)) {
					event.setKeyCode(Integer.parseInt(keyCode));
				}
				if (ProtocolConfig.DEBUG) {
					traceKeyEvent(cdata.getDeviceId(), cdata.getSource(), event);
				}
				inputListener.onKeyEvent(cdata.getDeviceId(), cdata.getSource(), event);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Forgets any partial frame kept from earlier calls, so stale bytes are not joined to the next
	 * input; the buffer contents are simply ignored.
	 */
	public void reset() {
		bufferLength = 0;
	}

	/**
	 * The listener fields are read at each dispatch, so a replacement takes effect with the next
	 * frame.
	 */
	public void setSceneListener(SceneDataListener listener) {
		sceneListener = listener;
	}

	public void setHeartListener(HeartDataListener listener) {
		heartListener = listener;
	}

	public void setInputListener(InputEventListener listener) {
		inputListener = listener;
	}
	private void notifyHeartData(String data){
		if(heartListener!=null&&data!=null&&!"".equals(data)){
			heartListener.onHeartData(data);
		}
	} 

	// Frames are magic (4) + length (4) + message + checksum (2); an incomplete frame stays buffered for the next call.
	public void decode(byte[] data) {
		if (ProtocolConfig.DEBUG) {
			System.out.println("DeCodingManger:deCoding");
		}
		if (data != null) {
			int offset = 0;
			while (offset < data.length) {
				// A buffer left completely full has its contents discarded to make room, losing
				// the partial frame it held.
				if (bufferLength >= buffer.length) {
					bufferLength = 0;
				}
				// Copies only what fits; e.g. with 100 bytes kept and 5000 arriving, 3996 go in
				// now and the rest on a later pass after decodeBuffered has consumed some.
				int chunk = Math.min(data.length - offset, buffer.length - bufferLength);
				System.arraycopy(data, offset, buffer, bufferLength, chunk);
				offset += chunk;
				// Only the new byte count is passed; decodeBuffered adds bufferLength itself.
				decodeBuffered(chunk);
			}
		}
	}

	/**
	 * Scans buffer[0, bufferLength + dataLength) for complete frames, dispatching each in order,
	 * and leaves any trailing partial frame at the front with bufferLength set to its size.
	 */
	private void decodeBuffered(int dataLength) {
		{
			int pos = 0;
			int count = dataLength + bufferLength;
			int index = 0;
			int identifierIndex = 0;
			while (pos < count) {
				// Fewer than 4 bytes cannot hold a marker, so they are kept for the next call.
				if (pos + 4 > count) {
					bufferLength = count - pos;
					System.arraycopy(buffer, pos, buffer, 0, bufferLength);
					break;
				}
				index = findHeader(buffer, pos, count);
				if (index == -1) {
					// With no marker anywhere, all buffered bytes are dropped but the last three,
					// which may begin the next marker.
					bufferLength = 3;
					System.arraycopy(buffer, count - 3, buffer, 0, 3);
					return;
				}
				identifierIndex = index;
				pos = identifierIndex + 4;
				// Marker plus length field need 8 bytes; if they are not all here, keep everything
				// from the marker on.
				if (identifierIndex + 8 > count) {
					bufferLength = count - identifierIndex;
					System.arraycopy(buffer, identifierIndex, buffer, 0, bufferLength);
					return;
				}
				// pos points at the length field here, and at the message body after the next
				// step.
				int length = LengthCodec.decode(buffer, pos);
				if (ProtocolConfig.DEBUG) {
					System.out.println("length:" + length);
				}
				pos += 4;
				// A body longer than 4086 could never fit the buffer and a negative one is
				// invalid; both skip this marker, and the search resumes just after its length
				// field.
				if (length > buffer.length - 10) {
					continue;
				}
				if (length < 0) {
					continue;
				}
				// The body is not all here: move the frame from its marker (pos - 8) to the front
				// and wait. E.g. count 100, marker at 90, length 20: pos is 98, 98 + 20 exceeds
				// 100, so the 10 bytes from 90 are kept.
				if (pos + length > count) {
					bufferLength = count - pos + 8;
					System.arraycopy(buffer, pos - 8, buffer, 0, bufferLength);
					return;
				}
				// Same handling when only the two checksum bytes are missing.
				if (pos + length + 2 > count) {
					bufferLength = count - pos + 8;
					System.arraycopy(buffer, pos - 8, buffer, 0, bufferLength);
					return;
				}
				// On a mismatch the search resumes just after the length field, so a marker lying
				// inside the bad body can still be found.
				byte[] crc = Checksum.compute(buffer, pos + length, pos);
				System.arraycopy(buffer, pos + length, tail, 0, 2);
				if (!Arrays.equals(crc, tail)) {
					if (ProtocolConfig.DEBUG) {
						System.out.println("error");
					}
					continue;
				} else {
					try {
						// Parses exactly the body bytes; a partial parse accepts messages whose
						// required fields are unset.
						FrameMessage msg = FrameMessage.PARSER.parsePartialFrom(buffer, pos, length);
						if (msg != null) {
							dispatchFrame(msg);
						} else {
							if (ProtocolConfig.DEBUG) {
								System.out.println("deCoding msg is null");
							}
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						// A field that is not a number drops this frame only.
						e.printStackTrace();
					}
					// Steps over the body and checksum to where the next frame may start.
					pos += length + 2;
				}
			}
			// After a complete last frame pos equals count and this is 0; after the break above it
			// repeats the kept-byte count already set.
			bufferLength = count - pos;
		}
	}

}
