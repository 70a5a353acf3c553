/*
 * Stand-in for the management server's group of manageable elements (the host program cannot be
 * had).
 */
package com.ibm.usmi.services.group;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;

import java.util.List;

public interface IGroup {
	IGroupMemberIterator getGroupMemberIterator();

	/** The criteria that selects the members of a dynamic group. */
	ResourceCollectionCriteria getCriteria();

	/** The object ids of the members. */
	List<Long> getGroupMemberIdentifiers();

	/**
	 * @param notifyCurrent true to hear memberAdded at once for every current member
	 */
	void registerChangeListener(IGroupMembershipListener listener, boolean notifyCurrent);

	void unregisterChangeListener(IGroupMembershipListener listener);

	void setReadOnly(boolean readOnly);

	void setProperty(Property property);

	void delete() throws Exception;
}
