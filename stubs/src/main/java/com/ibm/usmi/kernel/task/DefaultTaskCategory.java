/*
 * Stand-in for the management server's task category (the host program cannot be had).
 */
package com.ibm.usmi.kernel.task;

import java.util.Locale;

public class DefaultTaskCategory {
	private final String id;
	private final int sortWeight;

	public DefaultTaskCategory(String id, int sortWeight) {
		this.id = id;
		this.sortWeight = sortWeight;
	}

	public int getUISortWeight() {
		return sortWeight;
	}

	public String getLabel(Locale locale) {
		return id;
	}

	public String getParent() {
		return null;
	}
}
