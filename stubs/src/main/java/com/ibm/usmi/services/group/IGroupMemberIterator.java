/*
 * Stand-in for the management server's iterator over a group's members (the host program cannot be
 * had).
 */
package com.ibm.usmi.services.group;

import com.ibm.usmi.services.manageableelement.IManageableElement;

public interface IGroupMemberIterator {
	boolean hasNext();

	IManageableElement next();

	int size();

	int getNumberRetrieved();

	int getNumberRemaining();
}
