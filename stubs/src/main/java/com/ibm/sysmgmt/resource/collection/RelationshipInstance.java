/*
 * Stand-in for the management server's relationship between two resources, e.g. a system
 * "advertises" a capability (the host program cannot be had).
 */
package com.ibm.sysmgmt.resource.collection;

import java.io.Serializable;

public class RelationshipInstance implements Serializable {
	private static final long serialVersionUID = 1L;

	private String relationshipId;
	private String relationshipType;
	private ResourceReference source;
	private ResourceReference target;

	public RelationshipInstance(String relationshipId, String relationshipType) {
		this.relationshipId = relationshipId;
		this.relationshipType = relationshipType;
	}

	public String getRelationshipId() {
		return relationshipId;
	}

	public void setRelationshipId(String relationshipId) {
		this.relationshipId = relationshipId;
	}

	public String getRelationshipType() {
		return relationshipType;
	}

	public ResourceReference getSourceReference() {
		return source;
	}

	public void setSourceReference(ResourceReference source) {
		this.source = source == null ? null : new ResourceReference(source.getResourceId(), source.getResourceType());
	}

	public ResourceReference getTargetReference() {
		return target;
	}

	public void setTargetReference(ResourceReference target) {
		this.target = target == null ? null : new ResourceReference(target.getResourceId(), target.getResourceType());
	}

	public String toString() {
		return source + " " + relationshipType + " " + target;
	}
}
