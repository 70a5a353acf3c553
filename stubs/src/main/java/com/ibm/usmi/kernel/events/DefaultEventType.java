/*
 * Stand-in for the management server's event type implementation (the host program cannot be had).
 */
package com.ibm.usmi.kernel.events;

import com.ibm.usmi.services.events.IEventType;

import java.util.Arrays;

public class DefaultEventType implements IEventType {
	private final String[] componentCategory;
	private final String componentType;
	private final String componentInstance;

	public DefaultEventType(String[] componentCategory, String componentType) {
		this(componentCategory, componentType, null);
	}

	public DefaultEventType(String[] componentCategory, String componentType, String componentInstance) {
		this.componentCategory = componentCategory != null ? componentCategory : new String[0];
		this.componentType = componentType;
		this.componentInstance = componentInstance;
	}

	public String[] getComponentCategory() {
		return componentCategory;
	}

	public String getComponentType() {
		return componentType;
	}

	public String getComponentInstance() {
		return componentInstance;
	}

	public String toString() {
		return Arrays.toString(componentCategory) + "." + componentType;
	}
}
