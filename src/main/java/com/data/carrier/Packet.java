/*
 * Builds a binary packet made of a version byte, a short body length, and a body. The body is
 * built in memory first so its length is known before the header is written. After fixed tags,
 * flags, sequence, kind, and two encoded checksums, each item is written as a short length, an int
 * type, and the bytes of its non-null sections in order. toBytes runs this into a byte array.
 */
package com.data.carrier;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

final class Packet implements Serializable
{

	private byte version = 3;
	short bodyLength = 0;
	byte[] tagA = new byte[16];
	byte[] tagB = new byte[16];
	byte[] tagC = new byte[16];
	short flags = 0;
	short sequence = 0;
	byte kind = 0;
	byte[] checksumA = new byte[16];
	byte[] checksumB = new byte[32];
	short itemCount = 0;

	ArrayList items = new ArrayList();

	private Boolean write(DataOutputStream str) {
		Boolean result = true;
		try
		{
			ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();
			DataOutputStream buffer = new DataOutputStream(bufferStream);
			buffer.flush();
			buffer.write(tagA);
			buffer.write(tagB);
			buffer.write(tagC);
			buffer.writeShort(flags);
			buffer.writeShort(sequence);
			buffer.writeByte(kind);
			// Each checksum array has its last byte zeroed in place, so the field itself changes,
			// before it is encoded.
			checksumA[checksumA.length - 1] = 0;
			buffer.write(ByteCodec.encode(checksumA, checksumA.length));
			checksumB[checksumB.length - 1] = 0;
			buffer.write(ByteCodec.encode(checksumB, checksumB.length));
			buffer.writeShort(itemCount);
			// items must hold at least itemCount Item objects.
			for (short i = 0; i < itemCount; i++)
			{
				ByteArrayOutputStream itemBufferStream = new ByteArrayOutputStream();
				DataOutputStream itemBuffer = new DataOutputStream(itemBufferStream);
				itemBuffer.flush();

				// a section that fails to write does not abort the packet
				Item item = (Item) items.get(i);
				if (item.firstSection != null)
				{
					item.firstSection.write(itemBuffer);
				}
				if (item.secondSection != null)
				{
					item.secondSection.write(itemBuffer);
				}

				if (item.thirdSection != null)
				{
					item.thirdSection.write(itemBuffer);
				}

				if (item.fourthSection != null)
				{
					item.fourthSection.write(itemBuffer);
				}

				// The length counts the section bytes plus the 4-byte type, but not the 2-byte
				// length itself; 10 section bytes give 14. Values above 32767 wrap when cast to
				// short.
				item.length = new Integer(itemBufferStream.size() + 4).shortValue();
				buffer.writeShort(item.length);
				buffer.writeInt(item.type);
				buffer.write(itemBufferStream.toByteArray());
			}
			// The body length excludes the 3 header bytes, so the full output is bodyLength + 3
			// bytes; a body over 32767 bytes wraps negative.
			bodyLength = new Integer(bufferStream.size()).shortValue();
			str.writeByte(version);
			str.writeShort(bodyLength);
			str.write(bufferStream.toByteArray());
		}
		catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	final byte[] toBytes() {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The Boolean from write is ignored, so after a failure the caller gets whatever bytes
		// were written before it.
		write(new DataOutputStream(stream));
		return stream.toByteArray();
	}
}
