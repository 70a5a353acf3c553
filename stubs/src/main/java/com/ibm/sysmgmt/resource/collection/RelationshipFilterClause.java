/*
 * Stand-in for the management server's clause of relationship filters: a resource fulfils a UNION
 * clause if it fulfils any of its filters, an INTERSECTION clause if it fulfils all (the host
 * program cannot be had).
 */
package com.ibm.sysmgmt.resource.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RelationshipFilterClause implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int UNION = 0;
	public static final int INTERSECTION = 1;

	private final int operator;
	private final List<RelationshipFilter> filters = new ArrayList<RelationshipFilter>();

	public RelationshipFilterClause(int operator) {
		this.operator = operator;
	}

	public int getOperator() {
		return operator;
	}

	public void addRelationshipFilter(RelationshipFilter filter) {
		filters.add(filter);
	}

	public RelationshipFilter[] getRelationshipFilters() {
		return filters.toArray(new RelationshipFilter[filters.size()]);
	}
}
