/*
 * Mutable holder whose key and value start as empty arrays, never null, and whose kind starts at
 * zero.
 */
package com.data.carrier;

import java.io.Serializable;

/** One entry of an Envelope: its key, its kind and its value. */
final class Entry implements Serializable {

	byte[] key = new byte[0];
	short kind = 0;
	byte[] value = new byte[0];
}
