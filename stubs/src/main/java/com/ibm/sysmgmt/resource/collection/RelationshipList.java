/*
 * Stand-in for the management server's list of relationships inside a collection (the host program
 * cannot be had).
 */
package com.ibm.sysmgmt.resource.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RelationshipList implements Serializable {
	private static final long serialVersionUID = 1L;

	private final List<RelationshipInstance> relationships = new ArrayList<RelationshipInstance>();

	public void addRelationship(RelationshipInstance relationship) {
		relationships.add(relationship);
	}

	public RelationshipInstance[] getRelationships() {
		return relationships.toArray(new RelationshipInstance[relationships.size()]);
	}
}
