/*
 * Stand-in for the management server's simple saved event filter: a name, a description and the
 * event types it lets through (the host program cannot be had).
 */
package com.tivoli.twg.alertmgr;

import com.ibm.usmi.services.events.extended.IEventFilter;

import java.io.Serializable;
import java.util.Arrays;

public class TWGSimpleEventFilter implements IEventFilter, Serializable {
	private static final long serialVersionUID = 1L;

	private long key;
	private String name;
	private String description;
	private String serverTimeZone;
	private FilterEventType[] eventTypes = new FilterEventType[0];

	public TWGSimpleEventFilter(String name) {
		this.name = name;
	}

	public long getKey() {
		return key;
	}

	void setKey(long key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getServerTimeZone() {
		return serverTimeZone;
	}

	public void setServerTimeZone(String serverTimeZone) {
		this.serverTimeZone = serverTimeZone;
	}

	public FilterEventType[] getEventTypes() {
		return eventTypes;
	}

	public void setEventTypes(FilterEventType[] eventTypes) {
		this.eventTypes = eventTypes;
	}

	public String toString() {
		return key + " " + name + " " + Arrays.toString(eventTypes);
	}
}
