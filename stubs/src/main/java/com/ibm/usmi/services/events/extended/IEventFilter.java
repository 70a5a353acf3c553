/*
 * Stand-in for the management server's saved event filter (the host program cannot be had).
 */
package com.ibm.usmi.services.events.extended;

public interface IEventFilter {
	String getName();

	long getKey();
}
