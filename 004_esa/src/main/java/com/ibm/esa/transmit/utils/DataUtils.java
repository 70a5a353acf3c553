package com.ibm.esa.transmit.utils;

/**
 * Helpers for the data put into reports.
 */
public class DataUtils {

	/**
	 * @return the text with &amp;, &lt;, &gt;, &quot; and &apos; escaped for XML, null for null
	 */
	public static String escapeXMLSpecialChars(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
