/*
 * Stand-in for the management server's manageable element helpers (the host program cannot be
 * had). Works on the stand-in host's store (stubs.host.HostStore).
 */
package com.ibm.usmi.services.updates.util;

import com.ibm.sysmgmt.resource.collection.ResourceReference;
import com.ibm.usmi.services.manageableelement.IManageableElement;

import java.util.List;

import stubs.host.HostStore;

public class MesUtilities {

	public static IManageableElement getElementForResource(ResourceReference reference) {
		return HostStore.getDefault().getElement(reference.getResourceId());
	}

	/**
	 * The elements of a resource type joined to the element by a relationship of the given type.
	 * @param elementIsTarget true: the element is the relationship's target, false: its source
	 */
	public static List<IManageableElement> getRelatedElements(IManageableElement element, String relationshipType,
			String resourceType, boolean elementIsTarget) {
		return HostStore.getDefault().getRelatedElements(element.getGUID(), relationshipType, resourceType,
				elementIsTarget);
	}
}
