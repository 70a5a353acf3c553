/*
 * Stand-in for the management server's selection of relationships: those that match any of its
 * relationship filters (the host program cannot be had).
 */
package com.ibm.sysmgmt.resource.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RelationshipListCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	private final List<RelationshipFilter> filters = new ArrayList<RelationshipFilter>();

	public void addRelationshipFilter(RelationshipFilter filter) {
		filters.add(filter);
	}

	public RelationshipFilter[] getRelationshipFilters() {
		return filters.toArray(new RelationshipFilter[filters.size()]);
	}
}
