/*
 * Shares the frame marker and a runtime debug-trace switch across the codec.
 */
package com.welranix.config;

public class ProtocolConfig {
	public static final byte[] MAGIC = new byte[] { (byte) 0xA5, (byte) 0xA5, (byte) 0xA5, (byte) 0xA5 };
	public static boolean DEBUG = false;
}
