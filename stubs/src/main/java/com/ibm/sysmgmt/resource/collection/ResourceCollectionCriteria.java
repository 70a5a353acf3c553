/*
 * Stand-in for the management server's selection of a resource collection: resource lists and
 * relationship lists (the host program cannot be had).
 */
package com.ibm.sysmgmt.resource.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResourceCollectionCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	private String criteriaName;
	private final List<ResourceListCriteria> resourceLists = new ArrayList<ResourceListCriteria>();
	private final List<RelationshipListCriteria> relationshipLists = new ArrayList<RelationshipListCriteria>();

	public String getCriteriaName() {
		return criteriaName;
	}

	public void setCriteriaName(String criteriaName) {
		this.criteriaName = criteriaName;
	}

	public void addResourceListCriteria(ResourceListCriteria criteria) {
		resourceLists.add(criteria);
	}

	public void setResourceListCriteria(ResourceListCriteria[] criteria) {
		resourceLists.clear();
		for (ResourceListCriteria c : criteria) resourceLists.add(c);
	}

	public ResourceListCriteria[] getResourceListCriteria() {
		return resourceLists.toArray(new ResourceListCriteria[resourceLists.size()]);
	}

	public void addRelationshipListCriteria(RelationshipListCriteria criteria) {
		relationshipLists.add(criteria);
	}

	public RelationshipListCriteria[] getRelationshipListCriteria() {
		return relationshipLists.toArray(new RelationshipListCriteria[relationshipLists.size()]);
	}
}
