/*
 * Stand-in for the management server's store of discovery profiles (the host program cannot be
 * had).
 */
package com.ibm.usmi.services.discovery.profile;

public interface IExtendedDiscoveryProfileService {
	ExtendedDiscoveryProfile getByID(String id);

	void delete(String id);
}
