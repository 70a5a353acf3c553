/*
 * Part of the stand-in host (the management server cannot be had): the store of discovery
 * profiles. It starts with the host's own profiles of all hardware (default.AllHW) and all
 * software (default.AllSW) resource types; plug-ins add theirs with register().
 */
package stubs.host;

import com.ibm.usmi.services.discovery.profile.ExtendedDiscoveryProfile;
import com.ibm.usmi.services.discovery.profile.IExtendedDiscoveryProfileService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DiscoveryProfileService implements IExtendedDiscoveryProfileService {
	private final Map<String, ExtendedDiscoveryProfile> profiles = new ConcurrentHashMap<String, ExtendedDiscoveryProfile>();

	public DiscoveryProfileService() {
		register(new ExtendedDiscoveryProfile("default.AllHW", new String[] { "ComputerSystem", "PhysicalPackage",
				"Processor", "Memory", "Firmware", "NetworkPort" }));
		register(new ExtendedDiscoveryProfile("default.AllSW", new String[] { "OperatingSystem", "SoftwareInstallation",
				"SoftwareModule", "SoftwareFeatureInstallation", "File" }));
	}

	public void register(ExtendedDiscoveryProfile profile) {
		profiles.put(profile.getID(), profile);
	}

	public ExtendedDiscoveryProfile getByID(String id) {
		return profiles.get(id);
	}

	public void delete(String id) {
		profiles.remove(id);
	}
}
