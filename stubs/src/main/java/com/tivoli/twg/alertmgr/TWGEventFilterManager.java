/*
 * Stand-in for the management server's store of saved event filters, kept in memory (the host
 * program cannot be had). The host's event filter service (stubs.host) lists and deletes the same
 * filters.
 */
package com.tivoli.twg.alertmgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class TWGEventFilterManager {
	private static final Map<Long, TWGSimpleEventFilter> filters = new TreeMap<Long, TWGSimpleEventFilter>();
	private static long nextKey = 1;

	/**
	 * @param key the filter's key, 0 to find it by name
	 * @return the filter, or null
	 */
	public static synchronized Object getFilter(String name, long key, Locale locale) {
		if (key != 0) return filters.get(key);
		for (TWGSimpleEventFilter f : filters.values()) {
			if (f.getName() != null && f.getName().equals(name)) return f;
		}
		return null;
	}

	public static synchronized long addNewFilter(TWGSimpleEventFilter filter, Locale locale) {
		filter.setKey(nextKey++);
		filters.put(filter.getKey(), filter);
		return filter.getKey();
	}

	/**
	 * @param flags not used by the stand-in
	 */
	public static synchronized void replaceFilter(TWGSimpleEventFilter filter, Locale locale, int flags) {
		if (filter.getKey() == 0) filter.setKey(nextKey++);
		filters.put(filter.getKey(), filter);
	}

	public static synchronized List<TWGSimpleEventFilter> getFilters() {
		return new ArrayList<TWGSimpleEventFilter>(filters.values());
	}

	public static synchronized boolean deleteFilter(long key) {
		return filters.remove(key) != null;
	}
}
