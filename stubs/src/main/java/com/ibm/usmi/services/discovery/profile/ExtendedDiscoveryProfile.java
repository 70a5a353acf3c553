/*
 * Stand-in for the management server's discovery profile: which resource types an inventory
 * collection covers (the host program cannot be had).
 */
package com.ibm.usmi.services.discovery.profile;

public class ExtendedDiscoveryProfile {
	private final String id;
	private final String[] resourceTypes;

	public ExtendedDiscoveryProfile(String id, String[] resourceTypes) {
		this.id = id;
		this.resourceTypes = resourceTypes;
	}

	public String getID() {
		return id;
	}

	public String[] getResourceTypes() {
		return resourceTypes;
	}
}
