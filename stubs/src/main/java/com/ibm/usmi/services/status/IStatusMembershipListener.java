/*
 * Stand-in for the management server's listener on entries joining or leaving a status set (the
 * host program cannot be had).
 */
package com.ibm.usmi.services.status;

public interface IStatusMembershipListener {
	void memberAdded(StatusEvent event);

	void memberRemoved(StatusEvent event);
}
