/*
 * Stand-in for the management server's selection of resources of one type: the resources of that
 * type (or of a subtype) that match the query text and every resource filter (the host program
 * cannot be had). The query language is the one QueryEvaluator reads.
 */
package com.ibm.sysmgmt.resource.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResourceListCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	private String resourceType;
	private String name;
	private String query;
	private final List<ResourceFilter> filters = new ArrayList<ResourceFilter>();

	public ResourceListCriteria(String resourceType) {
		this(resourceType, null, null);
	}

	/**
	 * @param resourceType the resource type to select
	 * @param name a name for the selection, may be null or empty
	 * @param query a query over the resources' properties, null or empty for all
	 */
	public ResourceListCriteria(String resourceType, String name, String query) {
		this.resourceType = resourceType;
		this.name = name;
		this.query = query;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getName() {
		return name;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void addResourceFilter(ResourceFilter filter) {
		filters.add(filter);
	}

	public ResourceFilter[] getResourceFilters() {
		return filters.toArray(new ResourceFilter[filters.size()]);
	}

	public String toString() {
		return resourceType + (query != null && query.length() > 0 ? "[" + query + "]" : "");
	}
}
