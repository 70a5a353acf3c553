/*
 * Stand-in for the management server's resource caching service: the store of all resources
 * (systems, capabilities, locations, ...) and their relationships (the host program cannot be had).
 * The stand-in host bundle (stubs.host) registers an in-memory implementation.
 */
package com.ibm.sysmgmt.resource.caching;

import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.RelationshipListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceCollection;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceReference;

public interface ResourceCachingService {
	/** Listen types, to be added up. */
	int ADDED = 1;
	int REMOVED = 2;
	int CHANGED = 4;

	ResourceInstance[] getResources(ResourceListCriteria criteria) throws ResourceCachingException;

	ResourceInstance getResource(ResourceReference reference) throws ResourceCachingException;

	RelationshipInstance[] getRelationships(RelationshipListCriteria criteria) throws ResourceCachingException;

	ResourceCollection getResourceCollection(ResourceCollectionCriteria criteria) throws ResourceCachingException;

	void addResource(ResourceInstance resource) throws ResourceCachingException;

	/** Adds a resource that belongs to the given (existing) resource. */
	void addResource(ResourceInstance resource, ResourceReference owner) throws ResourceCachingException;

	void addRelationship(RelationshipInstance relationship) throws ResourceCachingException;

	void changeResource(ResourceInstance resource) throws ResourceCachingException;

	void changeResources(ResourceInstance[] resources) throws ResourceCachingException;

	void removeResource(ResourceReference reference) throws ResourceCachingException;

	void removeResources(ResourceReference[] references) throws ResourceCachingException;

	/** Adds the resources of the collection that are new, changes those that exist. */
	void updateResourceCollection(ResourceCollection collection) throws ResourceCachingException;

	void registerListener(ResourceCachingListener listener, ResourceListCriteria criteria, int listenType) throws ResourceCachingException;

	void registerListener(ResourceCachingListener listener, RelationshipListCriteria criteria, int listenType) throws ResourceCachingException;

	void deregisterListener(ResourceCachingListener listener) throws ResourceCachingException;
}
