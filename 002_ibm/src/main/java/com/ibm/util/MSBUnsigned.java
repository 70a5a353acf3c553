package com.ibm.util;

/**
 * Unsigned reads of big-endian (most significant byte first) values.
 */
public class MSBUnsigned {

	private MSBUnsigned() {
	}

	public static int toInt(byte b) {
		return b & 0xff;
	}

	public static int unsignedBytetoInt(byte[] buf, int offset) {
		return buf[offset] & 0xff;
	}

	public static int unsigned2BytestoInt(byte[] buf, int offset) {
		return ((buf[offset] & 0xff) << 8) | (buf[offset + 1] & 0xff);
	}

	public static long unsigned4BytestoUnsignedInt(byte[] buf, int offset) {
		return ((long) unsigned2BytestoInt(buf, offset) << 16) | unsigned2BytestoInt(buf, offset + 2);
	}

	/**
	 * All 64 bits are kept, so a value with the top bit set comes back negative.
	 */
	public static long unsigned8BytestoUnsignedLong(byte[] buf, int offset) {
		return (unsigned4BytestoUnsignedInt(buf, offset) << 32) | unsigned4BytestoUnsignedInt(buf, offset + 4);
	}
}
