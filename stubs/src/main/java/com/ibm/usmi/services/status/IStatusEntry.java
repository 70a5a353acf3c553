/*
 * Stand-in for the management server's status entry: one problem status of one managed system (the
 * host program cannot be had).
 */
package com.ibm.usmi.services.status;

public interface IStatusEntry {
	String getEntryId();

	long getManagedEndPointID();

	IStatusSet getStatusSet();
}
