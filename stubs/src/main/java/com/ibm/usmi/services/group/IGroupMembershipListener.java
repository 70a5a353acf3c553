/*
 * Stand-in for the management server's listener on members joining or leaving a group (the host
 * program cannot be had).
 */
package com.ibm.usmi.services.group;

public interface IGroupMembershipListener {
	void memberAdded(GroupEvent event);

	void memberRemoved(GroupEvent event);
}
