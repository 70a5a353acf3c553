package com.ibm.util;

/**
 * Unsigned reads of little-endian (Intel order) values.
 */
public class Unsigned {

	private Unsigned() {
	}

	public static int toInt(byte b) {
		return b & 0xff;
	}

	/**
	 * Reads len bytes (1 to 4) at offset, least significant byte first.
	 */
	public static int toInt(byte[] buf, int offset, int len) {
		int value = 0;
		for (int i = len - 1; i >= 0; i--) {
			value = (value << 8) | (buf[offset + i] & 0xff);
		}
		return value;
	}
}
