/*
 * Stand-in for the management server's resource filter: a resource type, optionally a set of
 * resource ids and relationship clauses that a resource must fulfil (the host program cannot be
 * had).
 */
package com.ibm.sysmgmt.resource.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResourceFilter implements Serializable {
	private static final long serialVersionUID = 1L;

	private String resourceType;
	private String[] resourceIds;
	private String query;
	private final List<RelationshipFilterClause> clauses = new ArrayList<RelationshipFilterClause>();

	public ResourceFilter(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	/** A query (QueryEvaluator's language) the resource must match too; null for none. */
	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String[] getResourceIds() {
		return resourceIds;
	}

	public void setResourceIds(String[] resourceIds) {
		this.resourceIds = resourceIds;
	}

	public void addRelationshipFilterClause(RelationshipFilterClause clause) {
		clauses.add(clause);
	}

	public RelationshipFilterClause[] getRelationshipFilterClauses() {
		return clauses.toArray(new RelationshipFilterClause[clauses.size()]);
	}
}
