/*
 * Stand-in for the management server's list of resources of one type inside a collection (the host
 * program cannot be had).
 */
package com.ibm.sysmgmt.resource.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResourceList implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String resourceType;
	private final List<ResourceInstance> resources = new ArrayList<ResourceInstance>();

	public ResourceList(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void addResource(ResourceInstance resource) {
		resources.add(resource);
	}

	public ResourceInstance[] getResources() {
		return resources.toArray(new ResourceInstance[resources.size()]);
	}
}
