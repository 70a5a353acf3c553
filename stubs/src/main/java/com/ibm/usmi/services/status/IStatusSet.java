/*
 * Stand-in for the management server's status set: the status entries of one kind of problem (the
 * host program cannot be had).
 */
package com.ibm.usmi.services.status;

import java.util.List;

public interface IStatusSet {
	String getStatusID();

	List<IStatusEntry> getStatusEntries();

	void addListener(IStatusMembershipListener listener);
}
