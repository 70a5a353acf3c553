/*
 * Stand-in for the management server's message that is looked up in a resource bundle when shown
 * (the host program cannot be had).
 */
package com.ibm.sysmgmt.utils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedMessage {
	private final String key;
	private final String bundleName;
	private final ClassLoader loader;
	private final Locale locale;

	public LocalizedMessage(String key, String bundleName, ClassLoader loader, Locale locale) {
		this.key = key;
		this.bundleName = bundleName;
		this.loader = loader;
		this.locale = locale;
	}

	public String getKey() {
		return key;
	}

	/** The message text; the key if the bundle has none. */
	public String getMessage() {
		try {
			return ResourceBundle.getBundle(bundleName, locale, loader).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public String toString() {
		return getMessage();
	}
}
