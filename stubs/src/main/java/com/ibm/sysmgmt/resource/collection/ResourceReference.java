/*
 * Stand-in for the management server's reference to a resource (type + id) (the host program
 * cannot be had).
 */
package com.ibm.sysmgmt.resource.collection;

import java.io.Serializable;

public class ResourceReference implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String resourceId;
	protected String resourceType;

	public ResourceReference(String resourceId, String resourceType) {
		this.resourceId = resourceId;
		this.resourceType = resourceType;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public boolean equals(Object o) {
		if (!(o instanceof ResourceReference)) return false;
		ResourceReference r = (ResourceReference) o;
		return resourceId != null && resourceId.equals(r.resourceId);
	}

	public int hashCode() {
		return resourceId != null ? resourceId.hashCode() : 0;
	}

	public String toString() {
		return resourceType + ":" + resourceId;
	}
}
