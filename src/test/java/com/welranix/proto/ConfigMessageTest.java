/*
 * Checks ConfigMessage against hand-written protobuf bytes: field 1 is the description string,
 * field 2 repeats embedded items, and field 3 holds an embedded options message. Parsing must
 * expose these fields, and re-serialising, either directly or through toBuilderInstance, must give
 * back the exact input bytes. A second case shows that options appearing twice are merged into one
 * message.
 */
package com.welranix.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class ConfigMessageTest {

	@Test
	public void configMessageIsParsedAndWrittenBackUnchanged() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		// The field order 1, 2, 2, 3 is the order serialisation writes, which is what makes the
		// byte-for-byte comparisons below possible.
		out.writeBytes(1, ByteString.copyFromUtf8("手柄配置"));
		out.writeBytes(2, item(1, "a"));
		out.writeBytes(2, item(2, "b"));
		out.writeBytes(3, item(5, "x"));
		out.flush();
		byte[] written = bytes.toByteArray();

		ConfigMessage config = (ConfigMessage) ConfigMessage.PARSER.parseFrom(written);
		assertEquals("手柄配置", config.getDescription());
		assertEquals(2, config.getItemCount());
		assertEquals(item(2, "b"), config.getItem(1).toByteString());
		assertTrue(config.hasOptions() && config.isInitialized());
		// The bytes must be identical, not just equivalent, both directly and after a trip through
		// the builder.
		assertArrayEquals(written, config.toByteArray());
		assertArrayEquals(written, config.toBuilderInstance().build().toByteArray());
	}

	@Test
	public void repeatedOptionsAreMergedIntoOne() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		out.writeBytes(3, item(5, "x"));
		out.writeBytes(3, item(6, "y"));
		out.flush();

		ConfigMessage config = (ConfigMessage) ConfigMessage.PARSER.parseFrom(bytes.toByteArray());
		// Protobuf merges repeated occurrences of a singular embedded message, so the two option
		// bodies come back concatenated: field 5 "x" followed by field 6 "y".
		assertEquals(item(5, "x").concat(item(6, "y")), config.getOptions().toByteString());
	}

	/** A message holding one string field, standing for an item's or the options' content. */
	private static ByteString item(int field, String value) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		out.writeString(field, value);
		out.flush();
		return ByteString.copyFrom(bytes.toByteArray());
	}
}
