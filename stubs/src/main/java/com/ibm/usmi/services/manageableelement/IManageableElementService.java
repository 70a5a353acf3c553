/*
 * Stand-in for the management server's manageable element service: the host's objects (systems,
 * locations, contacts, ...) as manageable elements over the resource store (the host program
 * cannot be had). The stand-in host bundle (stubs.host) registers an implementation.
 */
package com.ibm.usmi.services.manageableelement;

import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.utils.MessageException;

import java.util.List;

public interface IManageableElementService {
	List<IManageableElement> getByGUID(String guid);

	List<IManageableElement> getByID(List<Long> oids);

	List<IManageableElement> getByType(String resourceType);

	List<IManageableElement> getByCriteria(ResourceCollectionCriteria criteria) throws MessageException;

	void registerNotificationListener(IManageableElementListener listener, ResourceCollectionCriteria criteria);

	void unregisterNotificationListener(IManageableElementListener listener);

	/** Tells the listeners that properties of the element changed. */
	void notifyPropertiesChanged(IManageableElement element, String[] propertyNames);
}
