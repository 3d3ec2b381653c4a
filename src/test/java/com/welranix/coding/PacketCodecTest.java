/*
 * Round-trips packets through EventEncoder, PacketBuilder and a fresh EventDecoder. Every listener
 * callback is recorded into one list in arrival order, so tests assert on what was decoded and in
 * which order. Other cases build raw protobuf frames the way the TV box sends them, using
 * operatePacket. Together the tests cover frames split across reads, junk bytes before a frame,
 * back-to-back frames, bad checksums, unknown axis types and unparsable numbers. In each of those
 * cases the decoder must drop only the bad frame or event and keep decoding the rest of the
 * stream.
 */
package com.welranix.coding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnknownFieldSet;
import com.welranix.callback.HeartDataListener;
import com.welranix.callback.InputEventListener;
import com.welranix.callback.SceneDataListener;
import com.welranix.config.ProtocolConfig;
import com.welranix.model.AxisEvent;
import com.welranix.model.AxisType;
import com.welranix.model.KeyEvent2;
import com.welranix.model.MultiTouchEvent;
import com.welranix.model.StickEvent;
import com.welranix.protocol.EnvelopeMessage;
import com.welranix.protocol.FrameMessage;
import com.welranix.protocol.OperateMessage;
import com.welranix.sdk.codec.Checksum;
import com.welranix.sdk.codec.LengthCodec;
import com.welranix.tvgamehelper.utils.PacketBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Packets the phone sends or receives, encoded through the app's builders and decoded back by an
 * EventDecoder, as the TV box and the phone each read their stream.
 */
public class PacketCodecTest {
	/**
	 * Key, touch, axis and stick events are stored as-is. Scene data becomes the list [type,
	 * package, data], and a heartbeat becomes its id string.
	 */
	private final List<Object> events = new ArrayList<Object>();
	private EventDecoder decoder;

	@Before
	public void setUp() {
		// A new decoder for each test, rather than the shared one from PacketBuilder.getDecoder,
		// so partial bytes buffered in one test cannot reach the next.
		decoder = new EventDecoder();
		decoder.setInputListener(new InputEventListener() {
			public void onKeyEvent(int deviceId, int sourceId, KeyEvent2 event) {
				events.add(event);
			}

			public void onMultiTouchEvent(int deviceId, int sourceId, MultiTouchEvent event) {
				events.add(event);
			}

			public void onAxisEvent(int deviceId, int sourceId, AxisEvent event) {
				events.add(event);
			}

			public void onStickEvent(int deviceId, int sourceId, StickEvent event) {
				events.add(event);
			}
		});
		decoder.setSceneListener(new SceneDataListener() {
			public void onSceneData(int sceneType, String packageName, HashMap data) {
				events.add(Arrays.asList(sceneType, packageName, data));
			}
		});
		decoder.setHeartListener(new HeartDataListener() {
			public void onHeartData(String data) {
				events.add(data);
			}
		});
	}

	@Test
	public void keyPacketDecodesToTheSameKey() {
		decoder.decode(PacketBuilder.buildKeyPacket(96, 1));

		KeyEvent2 key = (KeyEvent2) events.get(0);
		assertEquals(96, key.getKeyCode());
		assertEquals(1, key.getKeyAction());
	}

	@Test
	public void stickPacketCarriesTheRange0To254AndCentresReleasedSticks() {
		// Values map as (v - 127) / 127. The left stick (254, 0) gives (1, -1), while the null
		// right stick and both triggers go out as 127 and come back as 0.
		decoder.decode(PacketBuilder.buildJoystickPacket(new float[] { 254f, 0f }, null));

		StickEvent stick = (StickEvent) events.get(0);
		assertEquals(1f, stick.getLeftX(), 1e-6);
		assertEquals(-1f, stick.getLeftY(), 1e-6);
		assertEquals(0f, stick.getRightX(), 1e-6);
		assertEquals(0f, stick.getRightY(), 1e-6);
		assertEquals(0f, stick.getTriggerLeft(), 1e-6);
		assertEquals(0f, stick.getTriggerRight(), 1e-6);
	}

	@Test
	public void dataPacketCarriesTypeAppPackageAndParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("status", "0");
		map.put("uid", "u42");
		// The second packet carries no map. Its null must come back as null, not as an empty map.
		decoder.decode(PacketBuilder.buildDataPacket(3, map));
		decoder.decode(PacketBuilder.buildDataPacket(7, null));

		assertEquals(Arrays.asList(3, "com.welranix.tvgamehelper", map), events.get(0));
		assertEquals(Arrays.asList(7, "com.welranix.tvgamehelper", null), events.get(1));
	}

	@Test
	public void heartbeatDecodesToItsId() {
		decoder.decode(EventEncoder.getInstance().encodeHeartData("hb-7"));

		assertEquals(Arrays.asList("hb-7"), events);
		// An empty heartbeat id yields no packet at all.
		assertNull(EventEncoder.getInstance().encodeHeartData(""));
	}

	@Test
	public void axisAndMultiTouchFromTheBoxReachTheInputListener() {
		// A raw axis event: field 1 is the AxisType index (1), and field 2 repeats string values
		// that the decoder parses to floats.
		UnknownFieldSet axis = UnknownFieldSet.newBuilder()
				.addField(1, UnknownFieldSet.Field.newBuilder().addVarint(1).build())
				.addField(2, UnknownFieldSet.Field.newBuilder().addLengthDelimited(ByteString.copyFromUtf8("0.5"))
						.addLengthDelimited(ByteString.copyFromUtf8("-9.8")).build())
				.build();
		UnknownFieldSet point = UnknownFieldSet.newBuilder()
				.addField(1, UnknownFieldSet.Field.newBuilder().addLengthDelimited(ByteString.copyFromUtf8("10")).build())
				.addField(2, UnknownFieldSet.Field.newBuilder().addLengthDelimited(ByteString.copyFromUtf8("20.5")).build())
				.build();
		// A raw touch event: field 1 holds pointer ids 3 and 4, field 2 is action 2, and field 3
		// is one embedded point with coordinates "10" and "20.5".
		UnknownFieldSet touch = UnknownFieldSet.newBuilder()
				.addField(1, UnknownFieldSet.Field.newBuilder().addVarint(3).addVarint(4).build())
				.addField(2, UnknownFieldSet.Field.newBuilder().addVarint(2).build())
				.addField(3, UnknownFieldSet.Field.newBuilder().addLengthDelimited(point.toByteString()).build())
				.build();
		decoder.decode(operatePacket(3, axis));
		decoder.decode(operatePacket(1, touch));
		// The type index AxisType.values().length is one past the last constant. That frame must
		// produce no event, which is why only two events are expected.
		decoder.decode(operatePacket(3, UnknownFieldSet.newBuilder()
				.addField(1, UnknownFieldSet.Field.newBuilder().addVarint(AxisType.values().length).build()).build()));

		assertEquals(2, events.size());
		AxisEvent axisEvent = (AxisEvent) events.get(0);
		assertEquals(AxisType.values()[1], axisEvent.type);
		assertArrayEquals(new float[] { 0.5f, -9.8f }, axisEvent.values, 1e-6f);
		MultiTouchEvent touchEvent = (MultiTouchEvent) events.get(1);
		assertEquals(2, touchEvent.action);
		assertArrayEquals(new int[] { 3, 4 }, touchEvent.ids);
		assertEquals(1, touchEvent.points.size());
	}

	@Test
	public void frameSplitAcrossReadsIsDecodedOnceComplete() {
		byte[] packet = PacketBuilder.buildKeyPacket(23, 0);
		// The packet is fed as pieces [0,2), [2,6), [6,13), [13,len-1) and [len-1,len). The empty
		// check before each read proves nothing is emitted until the last byte arrives.
		int[] cuts = { 0, 2, 6, 13, packet.length - 1, packet.length };
		for (int i = 0; i + 1 < cuts.length; i++) {
			assertTrue(events.isEmpty());
			decoder.decode(Arrays.copyOfRange(packet, cuts[i], cuts[i + 1]));
		}
		assertEquals(23, ((KeyEvent2) events.get(0)).getKeyCode());

		// a read that ends with noise and the first three marker bytes
		byte[] start = { 1, 2, packet[0], packet[1], packet[2] };
		decoder.decode(start);
		decoder.decode(Arrays.copyOfRange(packet, 3, packet.length));
		assertEquals(2, events.size());
	}

	@Test
	public void bytesBeforeTheMagicAndBackToBackFramesAreHandled() {
		byte[] first = PacketBuilder.buildKeyPacket(19, 0);
		byte[] second = PacketBuilder.buildKeyPacket(20, 1);
		// Five bytes that do not form a frame, followed by two frames back to back in a single
		// read.
		byte[] stream = new byte[5 + first.length + second.length];
		stream[0] = (byte) 0xA5;
		stream[1] = (byte) 0xA5;
		stream[2] = 7;
		stream[3] = (byte) 0xA5;
		stream[4] = 0;
		System.arraycopy(first, 0, stream, 5, first.length);
		System.arraycopy(second, 0, stream, 5 + first.length, second.length);
		decoder.decode(stream);

		assertEquals(2, events.size());
		assertEquals(19, ((KeyEvent2) events.get(0)).getKeyCode());
		assertEquals(20, ((KeyEvent2) events.get(1)).getKeyCode());
	}

	@Test
	public void wrongChecksumDropsTheFrameAndTheNextOneStillDecodes() {
		// Pins Checksum.compute to a fixed answer for the nine ASCII digits, so any change to the
		// checksum algorithm fails here first.
		assertArrayEquals(new byte[] { 0x29, (byte) 0xB1 }, Checksum.compute("123456789".getBytes(), 9));
		byte[] bad = PacketBuilder.buildKeyPacket(21, 0);
		// Flipping the lowest bit of the final byte breaks the trailing checksum. The frame must
		// be dropped without an event.
		bad[bad.length - 1] ^= 1;
		decoder.decode(bad);
		assertTrue(events.isEmpty());

		// Decoding goes on after a bad frame, so the next good packet still comes through.
		decoder.decode(PacketBuilder.buildKeyPacket(22, 0));
		assertEquals(1, events.size());
		assertEquals(22, ((KeyEvent2) events.get(0)).getKeyCode());
	}

	@Test
	public void valueThatIsNotANumberDropsItsEventOnly() {
		// "x" cannot be parsed as a float. Only this axis event is lost, and the key packet after
		// it in the same read still decodes.
		byte[] bad = operatePacket(3, UnknownFieldSet.newBuilder()
				.addField(1, UnknownFieldSet.Field.newBuilder().addVarint(1).build())
				.addField(2, UnknownFieldSet.Field.newBuilder().addLengthDelimited(ByteString.copyFromUtf8("x")).build())
				.build());
		byte[] key = PacketBuilder.buildKeyPacket(24, 0);
		byte[] stream = Arrays.copyOf(bad, bad.length + key.length);
		System.arraycopy(key, 0, stream, bad.length, key.length);
		decoder.decode(stream);

		assertEquals(1, events.size());
		assertEquals(24, ((KeyEvent2) events.get(0)).getKeyCode());
	}

	/** Frames an operate message as the TV box would: magic, length, FrameMessage, CRC. */
	private static byte[] operatePacket(int action, MessageLite event) {
		OperateMessage operate = OperateMessage.newBuilder().setAction(action).setDeviceId(1).setSource(2)
				.setEvent(event).build();
		EnvelopeMessage envelope = EnvelopeMessage.newBuilder().setType(0).setVersion("1.0")
				.setBody(operate.toBuilder()).build();
		byte[] frame = FrameMessage.newBuilder().setLength(envelope.getSerializedSize() + 4)
				.setBody(envelope.toBuilder()).build().toByteArray();
		// The layout is 4 marker bytes, then the 4-byte encoded frame length, then the frame, then
		// a 2-byte checksum over the frame only. A 20-byte frame therefore makes a 30-byte packet
		// with the checksum at offsets 28 and 29.
		byte[] packet = new byte[frame.length + 10];
		System.arraycopy(ProtocolConfig.MAGIC, 0, packet, 0, 4);
		System.arraycopy(LengthCodec.encode(frame.length), 0, packet, 4, 4);
		System.arraycopy(frame, 0, packet, 8, frame.length);
		System.arraycopy(Checksum.compute(frame, frame.length), 0, packet, frame.length + 8, 2);
		return packet;
	}
}
