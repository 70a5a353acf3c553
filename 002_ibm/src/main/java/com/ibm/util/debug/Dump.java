package com.ibm.util.debug;

import com.ibm.util.BinaryDisplay;

import java.io.PrintStream;

/**
 * Class to format and dump buffers of binary data.
 */
public class Dump {

	/**
	 * Displays the supplied buffer on the System.out stream.
	 * 
	 * @param buffer
	 *            is the data to format as a hex dump.
	 */
	public static void dump(byte[] buffer) {
		// A null buffer gets length 0 here and prints a single null line below.
		dump(System.out, "", buffer, ((null == buffer) ? 0 : buffer.length));
	}

	/**
	 * Displays the supplied buffer on the System.out stream. This overload
	 * method takes a length argument.
	 * 
	 * @param buffer
	 *            is the data to format as a hex dump.
	 * @param bufferLength
	 *            is the number of bytes to format.
	 */
	public static void dump(byte[] buffer, int bufferLength) {
		dump(System.out, "", buffer, bufferLength);
	}

	/**
	 * Displays the supplied buffer on the System.out stream. This overload
	 * method takes a prefix string argument.
	 * 
	 * @param prefix
	 *            is a string that is prefixed to the dump line.
	 * @param buffer
	 *            is the data to format as a hex dump.
	 */
	public static void dump(String prefix, byte[] buffer) {
		dump(System.out, prefix, buffer, ((null == buffer) ? 0 : buffer.length));
	}

	/**
	 * Displays the supplied buffer on the System.out stream.
	 * 
	 * @param prefix
	 *            is a string that is prefixed to the dump line.
	 * @param buffer
	 *            is the data to format as a hex dump.
	 * @param bufferLength
	 *            is the number of bytes to format.
	 */
	public static void dump(String prefix, byte[] buffer, int bufferLength) {
		dump(System.out, prefix, buffer, bufferLength);
	}

	/**
	 * Displays the supplied buffer on the supplied PrintStream.
	 * 
	 * @param outputStream
	 *            is where ASCII characters are written.
	 * @param prefix
	 *            is a string that is prefixed to the dump line.
	 * @param buffer
	 *            is the data to format as a hex dump.
	 */
	public static void dump(PrintStream outputStream, String prefix,
			byte[] buffer) {
		dump(outputStream, prefix, buffer, ((null == buffer) ? 0 : buffer.length));
	}

	/**
	 * Displays the supplied buffer on the supplied PrintStream.
	 * 
	 * @param outputStream
	 *            is where ASCII characters are written.
	 * @param prefix
	 *            is a string that is prefixed to the dump line.
	 * @param buffer
	 *            is the data to format as a hex dump.
	 * @param bufferLength
	 *            is the number of bytes to format.
	 */
	public static void dump(PrintStream outputStream, String prefix,
			byte[] buffer, int bufferLength) {
		int offset = 0;
		// The prefix must be non-null. A non-empty prefix gets one trailing space unless it
		// already ends with one, e.g. "RX" becomes "RX ".
		String prefixWithSpace = prefix.length() != 0 && !prefix.endsWith(" ") ? prefix
				+ " " : prefix;

		if (null == buffer) {
			// With an empty prefix this prints " null".
			outputStream.println(prefixWithSpace + " null");
			return;
		}

		// one line of 16 bytes per iteration
		for (; offset < bufferLength; offset += 16) {
			outputStream.println(prefixWithSpace
					+ BinaryDisplay.lineDump(offset, buffer, bufferLength
							- offset));
		}
	}
}
