package com.ibm.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 text of a string (used for HTTP Basic authorization).
 */
public class Base64Converter {

	private Base64Converter() {
	}

	public static String encode(String text) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.ISO_8859_1));
	}
}
