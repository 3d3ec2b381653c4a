package com.welranix.sdk.codec;

/**
 * CRC-16 of a frame's message bytes (CCITT polynomial 0x1021, start value 0xFFFF), written high byte
 * first.
 */
public class Checksum {

	/**
	 * Checksum of data[0..length).
	 */
	public static byte[] compute(byte[] data, int length) {
		return compute(data, length, 0);
	}

	/**
	 * Checksum of data[start..end).
	 */
	public static byte[] compute(byte[] data, int end, int start) {
		int crc = 0xFFFF;
		for (int i = start; i < end; i++) {
			// crc is never masked to 16 bits. Higher bits only shift further up and are dropped by
			// the byte casts.
			crc ^= (data[i] & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return new byte[] { (byte) (crc >> 8), (byte) crc };
	}
}
