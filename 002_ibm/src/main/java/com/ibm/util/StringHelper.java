package com.ibm.util;

import java.nio.charset.StandardCharsets;

/**
 * String helpers for raw device data: hex text to and from bytes ("0x" prefix), fixed-width
 * justified fields and printable text from byte arrays.
 */
public class StringHelper {

	private StringHelper() {
	}

	/**
	 * "0x" followed by two hex digits per byte, e.g. {0x0a, 0x1b} gives "0x0a1b".
	 */
	public static String fromByteArray(byte[] data) {
		if (data == null) return "0x";
		StringBuffer sb = new StringBuffer(2 + data.length * 2);
		sb.append("0x");
		for (int i = 0; i < data.length; i++) {
			IntelByteBuffer.appendHex(sb, data[i]);
		}
		return sb.toString();
	}

	/**
	 * Parses hex text, with or without a leading "0x", two digits per byte. An odd digit count
	 * reads the first digit as a byte of its own.
	 */
	public static byte[] toByteArray(String hex) {
		String s = hex.trim();
		if (s.startsWith("0x") || s.startsWith("0X")) s = s.substring(2);
		if (s.length() % 2 != 0) s = "0" + s;
		byte[] result = new byte[s.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}

	/**
	 * The bytes as text up to the first zero, with every non-printable byte shown as '.'.
	 */
	public static String toPrintableString(byte[] data) {
		StringBuffer sb = new StringBuffer(data.length);
		for (int i = 0; i < data.length && data[i] != 0; i++) {
			int c = data[i] & 0xff;
			sb.append(c >= 0x20 && c < 0x7f ? (char) c : '.');
		}
		return sb.toString();
	}

	/**
	 * True when every byte before the first zero (or the end) is printable ASCII or white space.
	 */
	public static boolean isStringData(byte[] data) {
		for (int i = 0; i < data.length && data[i] != 0; i++) {
			int c = data[i] & 0xff;
			if ((c < 0x20 || c >= 0x7f) && c != '\t' && c != '\r' && c != '\n') return false;
		}
		return true;
	}

	/**
	 * The text before the first NUL character.
	 */
	public static String fromCString(String s) {
		int nul = s.indexOf('\0');
		return nul < 0 ? s : s.substring(0, nul);
	}

	/** width copies of fill. */
	public static String justifiedString(int width, char fill) {
		StringBuffer sb = new StringBuffer(width);
		for (int i = 0; i < width; i++) sb.append(fill);
		return sb.toString();
	}

	/** s cut or padded on the right with fill to width characters. */
	public static String leftJustifiedString(int width, char fill, String s) {
		if (s == null) s = "";
		if (s.length() >= width) return s.substring(0, width);
		return s + justifiedString(width - s.length(), fill);
	}

	/** s cut or padded on the left with fill to width characters. */
	public static String rightJustifiedString(int width, char fill, String s) {
		if (s == null) s = "";
		if (s.length() >= width) return s.substring(0, width);
		return justifiedString(width - s.length(), fill) + s;
	}

	/** len bytes at offset as ASCII, left justified in width characters. */
	public static String leftJustifiedASCIIString(int width, char fill, byte[] data, int offset, int len) {
		return leftJustifiedString(width, fill, new String(data, offset, len, StandardCharsets.ISO_8859_1));
	}

	/** len bytes at offset as ASCII, right justified in width characters. */
	public static String rightJustifiedASCIIString(int width, char fill, byte[] data, int offset, int len) {
		return rightJustifiedString(width, fill, new String(data, offset, len, StandardCharsets.ISO_8859_1));
	}
}
