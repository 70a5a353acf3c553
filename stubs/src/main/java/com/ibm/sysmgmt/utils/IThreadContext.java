/*
 * Stand-in for the management server's per-thread context of a console request (the host program
 * cannot be had).
 */
package com.ibm.sysmgmt.utils;

import java.util.Locale;

public interface IThreadContext {
	Locale getLocale();

	Object getAttribute(String name);
}
