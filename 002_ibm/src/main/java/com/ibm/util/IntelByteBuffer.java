package com.ibm.util;

/**
 * Reads and writes fields in Intel (little-endian) byte order. The static methods work on a byte
 * array and an absolute offset; Write methods take the value before the offset. An instance wraps
 * an array with a base offset, so its offsets are relative to that base.
 * Names follow the C types: UCHAR 1 byte, (U)SHORT 2, (U)LONG 4, ASCIIZ a zero-terminated string.
 */
public class IntelByteBuffer {

	protected byte[] buffer;
	protected int base;

	public IntelByteBuffer(byte[] _buffer, int _base) {
		buffer = _buffer;
		base = _base;
	}

	/** Returns the whole wrapped array, base offset included. */
	public byte[] GetBuffer() {
		return buffer;
	}

	public short ReadUCHAR(int offset) {
		return ReadUCHAR(buffer, base + offset);
	}

	public int ReadUSHORT(int offset) {
		return ReadUSHORT(buffer, base + offset);
	}

	public int ReadLONG(int offset) {
		return ReadLONG(buffer, base + offset);
	}

	public long ReadULONG(int offset) {
		return ReadULONG(buffer, base + offset);
	}

	public String ReadASCIIZ(int offset) {
		return ReadASCIIZ(buffer, base + offset);
	}

	public void WriteUCHAR(int value, int offset) {
		WriteUCHAR(buffer, value, base + offset);
	}

	public void WriteUSHORT(int value, int offset) {
		WriteUSHORT(buffer, value, base + offset);
	}

	public void WriteULONG(long value, int offset) {
		WriteULONG(buffer, value, base + offset);
	}

	public int WriteASCIIZ(String value, int offset) {
		return WriteASCIIZ(buffer, value, base + offset) - base;
	}

	// ------------------------------------------------------------ static readers

	public static short ReadUCHAR(byte[] buf, int offset) {
		return (short) (buf[offset] & 0xff);
	}

	public static short ReadSHORT(byte[] buf, int offset) {
		return (short) ((buf[offset] & 0xff) | (buf[offset + 1] << 8));
	}

	public static int ReadUSHORT(byte[] buf, int offset) {
		return (buf[offset] & 0xff) | ((buf[offset + 1] & 0xff) << 8);
	}

	public static int ReadLONG(byte[] buf, int offset) {
		return (buf[offset] & 0xff) | ((buf[offset + 1] & 0xff) << 8)
				| ((buf[offset + 2] & 0xff) << 16) | (buf[offset + 3] << 24);
	}

	public static long ReadULONG(byte[] buf, int offset) {
		return ReadLONG(buf, offset) & 0xffffffffL;
	}

	/**
	 * Reads up to the terminating zero or the end of the array.
	 */
	public static String ReadASCIIZ(byte[] buf, int offset) {
		return ReadASCIIZ(buf, offset, buf.length - offset);
	}

	/**
	 * Reads at most maxLen bytes, stopping at a zero byte.
	 */
	public static String ReadASCIIZ(byte[] buf, int offset, int maxLen) {
		int end = offset;
		int limit = Math.min(buf.length, offset + maxLen);
		while (end < limit && buf[end] != 0) {
			end++;
		}
		return new String(buf, offset, end - offset, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/**
	 * Copies len bytes starting at offset into a new array.
	 */
	public static byte[] ReadCHARArray(byte[] buf, int offset, int len) {
		byte[] result = new byte[len];
		System.arraycopy(buf, offset, result, 0, len);
		return result;
	}

	// ------------------------------------------------------------ static writers

	public static void WriteUCHAR(byte[] buf, int value, int offset) {
		buf[offset] = (byte) value;
	}

	public static void WriteSHORT(byte[] buf, int value, int offset) {
		buf[offset] = (byte) value;
		buf[offset + 1] = (byte) (value >> 8);
	}

	public static void WriteUSHORT(byte[] buf, int value, int offset) {
		WriteSHORT(buf, value, offset);
	}

	public static void WriteLONG(byte[] buf, int value, int offset) {
		buf[offset] = (byte) value;
		buf[offset + 1] = (byte) (value >> 8);
		buf[offset + 2] = (byte) (value >> 16);
		buf[offset + 3] = (byte) (value >> 24);
	}

	public static void WriteULONG(byte[] buf, long value, int offset) {
		WriteLONG(buf, (int) value, offset);
	}

	/**
	 * Writes the string's bytes and a terminating zero; returns the offset just past the zero.
	 */
	public static int WriteASCIIZ(byte[] buf, String value, int offset) {
		byte[] b = value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
		System.arraycopy(b, 0, buf, offset, b.length);
		buf[offset + b.length] = 0;
		return offset + b.length + 1;
	}

	/**
	 * Bytes needed to hold the string with its terminating zero.
	 */
	public static int GetASCIIZLength(String value) {
		return value.length() + 1;
	}

	// ------------------------------------------------------------ display

	/** Hex digits of every byte, e.g. "0a1b". */
	public static String BytesToString(byte[] buf) {
		return buf == null ? "null" : BytesToString(buf, 0, buf.length);
	}

	public static String BytesToString(byte[] buf, int offset, int len) {
		StringBuffer sb = new StringBuffer(len * 2);
		for (int i = offset; i < offset + len; i++) {
			appendHex(sb, buf[i]);
		}
		return sb.toString();
	}

	/** Hex digits of each byte separated by blanks, e.g. "0a 1b". */
	public static String BytesToSeparatedString(byte[] buf, int offset, int len) {
		StringBuffer sb = new StringBuffer(len * 3);
		for (int i = offset; i < offset + len; i++) {
			if (i > offset) sb.append(' ');
			appendHex(sb, buf[i]);
		}
		return sb.toString();
	}

	/** Hex digits in blocks of four bytes separated by blanks, e.g. "0a1b2c3d 4e5f". */
	public static String BytesToBlockSeparatedString(byte[] buf, int offset, int len) {
		StringBuffer sb = new StringBuffer(len * 2 + len / 4);
		for (int i = 0; i < len; i++) {
			if (i > 0 && i % 4 == 0) sb.append(' ');
			appendHex(sb, buf[offset + i]);
		}
		return sb.toString();
	}

	public static void printBytes(byte[] buf) {
		System.out.println(BytesToSeparatedString(buf, 0, buf.length));
	}

	static void appendHex(StringBuffer sb, byte b) {
		sb.append(Character.forDigit((b >> 4) & 0xf, 16));
		sb.append(Character.forDigit(b & 0xf, 16));
	}
}
