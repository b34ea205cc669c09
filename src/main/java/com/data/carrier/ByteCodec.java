/*
 * Returns a new array that is zero-padded when length exceeds data, and fails for a negative
 * length or null data.
 */
package com.data.carrier;

import java.util.Arrays;

/** Byte encoding used by Envelope and Packet: the first length bytes, as they are. */
final class ByteCodec {

	static byte[] encode(byte[] data, int length) {
		return Arrays.copyOf(data, length);
	}
}
