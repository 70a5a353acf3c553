/*
 * Stand-in for the management server's product texts (the host program cannot be had): the host's
 * product names, from resource bundle stubs.host.productinfo.
 */
package com.ibm.sysmgmt.utils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ProductInfoGlobalizationService {

	/** The text of a key (e.g. SHORT_PRODUCT_NAME, FULL_PRODUCT_NAME); the key itself if unknown. */
	public static String getString(String key, Locale locale) {
		try {
			return ResourceBundle.getBundle("stubs.host.productinfo", locale, ProductInfoGlobalizationService.class.getClassLoader())
					.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
