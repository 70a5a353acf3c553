/*
 * Stand-in for the management server's event descriptor: the type of an event as a family and its
 * qualifiers (e.g. family ElectronicService, qualifiers [Test]) plus the component it came from
 * (the host program cannot be had).
 */
package com.ibm.usmi.services.events;

public interface IEventDescriptor {
	String getFamily();

	String[] getQualifiers();

	String[] getComponentCategory();

	String getComponentType();

	String getComponentInstance();
}
