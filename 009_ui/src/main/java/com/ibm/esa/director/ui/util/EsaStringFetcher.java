/*
 * Fetches localized text for the console. Every getString overload delegates to
 * BaseLocalizedStringFetcher with this class's class loader, and fills in whatever the caller
 * omits with DEFAULT_RESOURCE_BUNDLE, the thread-context locale from LocaleUtility, or null
 * parameters. Product names come instead from ProductInfoGlobalizationService under fixed keys.
 * containsParam builds on getString(String) to test a default-bundle message for a placeholder.
 */
package com.ibm.esa.director.ui.util;

import com.ibm.sysmgmt.utils.ProductInfoGlobalizationService;
import com.ibm.usmi.console.utils.BaseLocalizedStringFetcher;

import java.util.Locale;

public class EsaStringFetcher {
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String DEFAULT_RESOURCE_BUNDLE = "com.ibm.esa.director.ui.mri.EsaConsoleResources";

	public static String getBundle() {
		return DEFAULT_RESOURCE_BUNDLE;
	}

	public static String getString(String id, String bundle, Object[] parameters,
			Locale locale) {
		return BaseLocalizedStringFetcher.getString(EsaStringFetcher.class.getClassLoader(),
				id, bundle, locale, parameters, id);
	}

	public static String getString(String id, Object[] parameters, Locale locale) {
		return BaseLocalizedStringFetcher.getString(EsaStringFetcher.class.getClassLoader(),
				id, DEFAULT_RESOURCE_BUNDLE, locale, parameters, id);
	}

	/**
	 * The locale comes from the current thread context, or from Locale.getDefault() when the
	 * thread has none, so the same id can give different text on different threads.
	 */
	public static String getString(String id, Object[] parameters) {
		return BaseLocalizedStringFetcher.getString(EsaStringFetcher.class.getClassLoader(),
				id, DEFAULT_RESOURCE_BUNDLE, LocaleUtility.getLocale(),
				parameters, id);
	}

	public static String getString(String id, Locale locale) {
		// The parameters are passed as null, for messages that take no values.
		return BaseLocalizedStringFetcher.getString(EsaStringFetcher.class.getClassLoader(),
				id, DEFAULT_RESOURCE_BUNDLE, locale, null, id);
	}

	public static String getString(String id) {
		return BaseLocalizedStringFetcher.getString(EsaStringFetcher.class.getClassLoader(),
				id, DEFAULT_RESOURCE_BUNDLE, LocaleUtility.getLocale(),
				null, id);
	}

	/**
	 * Return the short name for the Esa product
	 * 
	 * @return String
	 */
	public static String getProductShortName() {
		return ProductInfoGlobalizationService.getString(
				"SHORT_PRODUCT_NAME", LocaleUtility.getLocale());
	}

	/**
	 * Return the full name for the Esa product
	 * 
	 * @return String
	 */
	public static String getProductLongName() {
		return ProductInfoGlobalizationService.getString(
				"FULL_PRODUCT_NAME", LocaleUtility.getLocale());
	}

	/**
	 * Get the message from the bundle, and check for string format parameters
	 * 
	 * @param msgKey
	 * @return boolean
	 */
	public static boolean containsParam(String msgKey) {
		String message = getString(msgKey);
		// Only the literal "{0}" counts, so a message such as "Saved {1}" returns false; a null or
		// empty message also returns false.
		if (null != message && message.length() > 0 && message.indexOf("{0}") >= 0) {
			return true;
		}
		return false;
	}
}
