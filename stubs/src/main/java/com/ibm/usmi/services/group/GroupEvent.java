/*
 * Stand-in for the management server's notification about a group member (the host program cannot
 * be had).
 */
package com.ibm.usmi.services.group;

import java.util.EventObject;

public class GroupEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final long memberID;

	public GroupEvent(IGroup source, long memberID) {
		super(source);
		this.memberID = memberID;
	}

	public long getMemberID() {
		return memberID;
	}
}
