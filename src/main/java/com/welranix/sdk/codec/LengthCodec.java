/*
 * Writes and reads a 4-byte big-endian int; for example 300 encodes to 00 00 01 2C and decodes
 * back to 300.
 */
package com.welranix.sdk.codec;

/**
 * The 4-byte frame length field, high byte first.
 */
public class LengthCodec {

	public static byte[] encode(int length) {
		return new byte[] { (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length };
	}

	public static int decode(byte[] data, int offset) {
		return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8)
				| (data[offset + 3] & 0xFF);
	}
}
