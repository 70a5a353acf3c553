package com.ibm.util;

/**
 * Reads and writes unsigned fields in network (big-endian) byte order at an offset of a byte
 * array. Write methods take the value before the offset: WriteULONG(buf, value, offset).
 */
public class NetworkByteOrder {

	private NetworkByteOrder() {
	}

	public static int ReadUCHAR(byte[] buf, int offset) {
		return buf[offset] & 0xff;
	}

	public static int ReadUSHORT(byte[] buf, int offset) {
		return ((buf[offset] & 0xff) << 8) | (buf[offset + 1] & 0xff);
	}

	public static long ReadULONG(byte[] buf, int offset) {
		return ((long) (buf[offset] & 0xff) << 24) | ((buf[offset + 1] & 0xff) << 16)
				| ((buf[offset + 2] & 0xff) << 8) | (buf[offset + 3] & 0xff);
	}

	public static void WriteUCHAR(byte[] buf, int value, int offset) {
		buf[offset] = (byte) value;
	}

	public static void WriteUSHORT(byte[] buf, int value, int offset) {
		buf[offset] = (byte) (value >>> 8);
		buf[offset + 1] = (byte) value;
	}

	public static void WriteULONG(byte[] buf, long value, int offset) {
		buf[offset] = (byte) (value >>> 24);
		buf[offset + 1] = (byte) (value >>> 16);
		buf[offset + 2] = (byte) (value >>> 8);
		buf[offset + 3] = (byte) value;
	}
}
