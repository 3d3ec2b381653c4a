/*
 * Holds the one shared encoder, created when this class first loads.
 */
package com.welranix.coding;

final class EncoderHolder {
	static final EventEncoder INSTANCE = new EventEncoder();
}
