/*
 * Stand-in for the management server's notification about a status entry (the host program cannot
 * be had).
 */
package com.ibm.usmi.services.status;

import java.util.EventObject;

public class StatusEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final IStatusEntry entry;

	public StatusEvent(IStatusSet source, IStatusEntry entry) {
		super(source);
		this.entry = entry;
	}

	public IStatusEntry getEntry() {
		return entry;
	}
}
