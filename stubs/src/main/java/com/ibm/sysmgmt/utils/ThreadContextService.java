/*
 * Stand-in for the management server's per-thread context (the host program cannot be had). A
 * thread that set none gets a context with the default locale and no attributes.
 */
package com.ibm.sysmgmt.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ThreadContextService {
	private static final ThreadLocal<IThreadContext> current = new ThreadLocal<IThreadContext>();

	/** A plain context: a locale and attributes. */
	public static class Context implements IThreadContext {
		private final Locale locale;
		private final Map<String, Object> attributes = new HashMap<String, Object>();

		public Context(Locale locale) {
			this.locale = locale;
		}

		public Locale getLocale() {
			return locale;
		}

		public Object getAttribute(String name) {
			return attributes.get(name);
		}

		public void setAttribute(String name, Object value) {
			attributes.put(name, value);
		}
	}

	public static IThreadContext getCurrent() {
		IThreadContext c = current.get();
		return c != null ? c : new Context(Locale.getDefault());
	}

	public static void setCurrent(IThreadContext context) {
		current.set(context);
	}
}
