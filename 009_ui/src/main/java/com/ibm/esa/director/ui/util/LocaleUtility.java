package com.ibm.esa.director.ui.util;

import com.ibm.sysmgmt.utils.IThreadContext;
import com.ibm.sysmgmt.utils.ThreadContextService;

import java.util.Locale;

public class LocaleUtility {
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Get the locale from the thread context
	 * 
	 * @return locale
	 */
	public static Locale getLocale() {
		// The locale follows the calling thread's context, so threads may get different results. A
		// thread without a context gets the JVM default.
		IThreadContext ctx = ThreadContextService.getCurrent();

		if (ctx == null) {
			// no thread context, just return default locale
			return Locale.getDefault();
		} else {
			return ctx.getLocale();
		}
	}
}
