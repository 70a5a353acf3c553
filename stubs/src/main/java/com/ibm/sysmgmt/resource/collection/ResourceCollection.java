/*
 * Stand-in for the management server's resource collection: resource lists by type plus
 * relationship lists (the host program cannot be had).
 */
package com.ibm.sysmgmt.resource.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResourceCollection implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Map<String, ResourceList> resourceLists = new LinkedHashMap<String, ResourceList>();
	private final List<RelationshipList> relationshipLists = new ArrayList<RelationshipList>();

	public void addResourceInstance(String resourceType, ResourceInstance instance) {
		ResourceList list = resourceLists.get(resourceType);
		if (list == null) {
			list = new ResourceList(resourceType);
			resourceLists.put(resourceType, list);
		}
		list.addResource(instance);
	}

	public void addResourceList(ResourceList list) {
		resourceLists.put(list.getResourceType(), list);
	}

	public void addRelationshipList(RelationshipList list) {
		relationshipLists.add(list);
	}

	public ResourceList[] getResourceLists() {
		return resourceLists.values().toArray(new ResourceList[resourceLists.size()]);
	}

	public RelationshipList[] getRelationshipLists() {
		return relationshipLists.toArray(new RelationshipList[relationshipLists.size()]);
	}
}
