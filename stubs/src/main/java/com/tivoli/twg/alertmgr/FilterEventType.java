/*
 * Stand-in for the management server's event type inside a saved event filter (the host program
 * cannot be had).
 */
package com.tivoli.twg.alertmgr;

import com.ibm.usmi.services.events.IEventType;

import java.io.Serializable;

public class FilterEventType implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String[] componentCategory;
	private final String componentType;

	public FilterEventType(IEventType type) {
		this.componentCategory = type.getComponentCategory();
		this.componentType = type.getComponentType();
	}

	/** The type as text: categories and type joined by dots. */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String c : componentCategory) sb.append(c).append('.');
		return sb.append(componentType).toString();
	}
}
