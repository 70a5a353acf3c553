package com.ibm.util;

import java.util.Arrays;

/**
 * A 16-byte unique id of a device, kept as raw bytes. The text form is 32 hex digits; dashes and
 * blanks in it are ignored.
 */
public class UUID {

	public static final int LENGTH = 16;

	protected byte[] value;

	/**
	 * @throws IllegalArgumentException if the text is not 32 hex digits
	 */
	public UUID(String text) {
		String hex = text.trim().replace("-", "").replace(" ", "");
		if (hex.startsWith("0x") || hex.startsWith("0X")) hex = hex.substring(2);
		if (hex.length() != 2 * LENGTH) {
			throw new IllegalArgumentException("UUID needs " + (2 * LENGTH) + " hex digits: " + text);
		}
		try {
			value = StringHelper.toByteArray(hex);
		} catch (NumberFormatException nfx) {
			throw new IllegalArgumentException("UUID is not hex: " + text);
		}
	}

	public UUID(byte[] raw) {
		value = new byte[LENGTH];
		System.arraycopy(raw, 0, value, 0, Math.min(LENGTH, raw.length));
	}

	/** A copy of the 16 bytes. */
	public byte[] toArray() {
		return value.clone();
	}

	public boolean valueEquals(byte[] raw) {
		return raw != null && Arrays.equals(value, raw);
	}
}
