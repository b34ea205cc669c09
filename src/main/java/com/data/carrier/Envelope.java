/*
 * Writes a type byte, an entry-count byte, and then each entry's raw key, a short kind, and its
 * value encoded by ByteCodec to a stream, returning false if an IOException occurs.
 */
package com.data.carrier;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

final class Envelope implements Serializable {

	private byte typeCode = 8;
	byte entryCount = 0;

	ArrayList entries = new ArrayList();

	final Boolean write(DataOutputStream s) {
		try
		{
			s.writeByte(typeCode);
			s.writeByte(entryCount);
			// The loop trusts entryCount, so entries must hold at least that many Entry objects.
			for (int i = 0; i < entryCount; i++){
				Entry e = (Entry) entries.get(i);
				s.write(e.key);
				s.writeShort(e.kind);
				s.write(ByteCodec.encode(e.value, e.value.length));
			}
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return false;
	}
}
