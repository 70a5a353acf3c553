package com.ibm.util;

/**
 * Text forms of raw network addresses.
 */
public class IPFormatter {

	private IPFormatter() {
	}

	/** Dotted decimal, one field per byte: {10,0,0,1} gives "10.0.0.1". */
	public static String getStringForRawAddress(byte[] addr) {
		if (addr == null) return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < addr.length; i++) {
			if (i > 0) sb.append('.');
			sb.append(addr[i] & 0xff);
		}
		return sb.toString();
	}

	/** Colon separated hex pairs: "00:1a:64:00:00:01". */
	public static String getStringForMAC(byte[] mac) {
		if (mac == null) return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < mac.length; i++) {
			if (i > 0) sb.append(':');
			IntelByteBuffer.appendHex(sb, mac[i]);
		}
		return sb.toString();
	}
}
