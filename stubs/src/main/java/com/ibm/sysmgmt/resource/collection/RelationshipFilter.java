/*
 * Stand-in for the management server's relationship filter: a relationship of a type (null for
 * any) whose other end matches a resource filter; for relationship lists also a filter on the
 * source and the target end (the host program cannot be had).
 */
package com.ibm.sysmgmt.resource.collection;

import java.io.Serializable;

public class RelationshipFilter implements Serializable {
	private static final long serialVersionUID = 1L;

	private String relationshipType;
	private ResourceFilter resourceFilter;
	private ResourceFilter sourceResourceFilter;
	private ResourceFilter targetResourceFilter;
	private boolean enforceDirectionality = false;
	private boolean negate = false;

	public RelationshipFilter(String relationshipType) {
		this.relationshipType = relationshipType;
	}

	public String getRelationshipType() {
		return relationshipType;
	}

	public ResourceFilter getResourceFilter() {
		return resourceFilter;
	}

	public void setResourceFilter(ResourceFilter resourceFilter) {
		this.resourceFilter = resourceFilter;
	}

	public ResourceFilter getSourceResourceFilter() {
		return sourceResourceFilter;
	}

	public void setSourceResourceFilter(ResourceFilter sourceResourceFilter) {
		this.sourceResourceFilter = sourceResourceFilter;
	}

	public ResourceFilter getTargetResourceFilter() {
		return targetResourceFilter;
	}

	public void setTargetResourceFilter(ResourceFilter targetResourceFilter) {
		this.targetResourceFilter = targetResourceFilter;
	}

	public boolean isNegate() {
		return negate;
	}

	/** True: the filter holds for a resource that has NO such relationship. */
	public void setNegate(boolean negate) {
		this.negate = negate;
	}

	public boolean isEnforceDirectionality() {
		return enforceDirectionality;
	}

	/** True: the resource filter must match the target end; false: either end. */
	public void setEnforceDirectionality(boolean enforceDirectionality) {
		this.enforceDirectionality = enforceDirectionality;
	}
}
