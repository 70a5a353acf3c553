/*
 * Stand-in for the management server's listener on the resource cache (the host program cannot be
 * had). Which calls a listener gets is chosen by the listen type it registers with: a sum of
 * ResourceCachingService.ADDED, REMOVED and CHANGED.
 */
package com.ibm.sysmgmt.resource.caching;

import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;

public interface ResourceCachingListener {
	void resourcesAdded(ResourceInstance[] resources);

	void resourcesChanged(ResourceInstance[] oldResources, ResourceInstance[] newResources);

	void resourcesRemoved(ResourceInstance[] resources);

	void relationshipsAdded(RelationshipInstance[] relationships);

	void relationshipsChanged(RelationshipInstance[] oldRelationships, RelationshipInstance[] newRelationships);

	void relationshipsRemoved(RelationshipInstance[] relationships);
}
