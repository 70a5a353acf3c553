package com.ibm.util;

/**
 * Hex display of binary data for logs and messages.
 */
public class BinaryDisplay {

	private BinaryDisplay() {
	}

	public static String toString(byte[] data) {
		return data == null ? "null" : toString(data, 0, data.length);
	}

	/** Hex pairs separated by blanks. */
	public static String toString(byte[] data, int offset, int len) {
		return IntelByteBuffer.BytesToSeparatedString(data, offset, len);
	}

	/**
	 * One dump line of up to 16 bytes starting at offset: the offset in hex, the bytes in hex and
	 * the printable characters, e.g. "0010: 41 42 ...  AB..". remaining limits the line at the end
	 * of the data.
	 */
	public static String lineDump(int offset, byte[] data, int remaining) {
		int n = Math.min(16, remaining);
		StringBuffer sb = new StringBuffer(80);
		String off = Integer.toHexString(offset);
		for (int i = off.length(); i < 4; i++) sb.append('0');
		sb.append(off).append(": ");
		for (int i = 0; i < 16; i++) {
			if (i < n) {
				IntelByteBuffer.appendHex(sb, data[offset + i]);
				sb.append(' ');
			} else {
				sb.append("   ");
			}
		}
		sb.append(' ');
		for (int i = 0; i < n; i++) {
			int c = data[offset + i] & 0xff;
			sb.append(c >= 0x20 && c < 0x7f ? (char) c : '.');
		}
		return sb.toString();
	}
}
