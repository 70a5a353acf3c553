/*
 * Stand-in for the management server's notification about a manageable element: created, deleted
 * or properties changed (the host program cannot be had).
 */
package com.ibm.usmi.services.manageableelement;

import java.util.EventObject;

public class ManageableElementEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public static final int CREATED = 1;
	public static final int DELETED = 2;
	public static final int PROPERTIES_CHANGED = 3;

	private final int eventType;
	private final String[] changedPropertyNames;

	public ManageableElementEvent(IManageableElement source, int eventType, String[] changedPropertyNames) {
		super(source);
		this.eventType = eventType;
		this.changedPropertyNames = changedPropertyNames != null ? changedPropertyNames : new String[0];
	}

	public int getEventType() {
		return eventType;
	}

	public String[] getChangedPropertyNames() {
		return changedPropertyNames;
	}
}
