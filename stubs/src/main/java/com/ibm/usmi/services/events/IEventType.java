/*
 * Stand-in for the management server's event type: component categories, component type and
 * instance (the host program cannot be had).
 */
package com.ibm.usmi.services.events;

public interface IEventType {
	String[] getComponentCategory();

	String getComponentType();

	String getComponentInstance();
}
