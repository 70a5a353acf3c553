package com.ibm.esa.director.internal.comm;

import com.ibm.esa.director.internal.discovery.DiscoveryHelper;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.transmit.SystemProvider;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

/**
 * Gives the systems this plug-in reports for: the managed servers and chassis of the host, by
 * GUID, each with its discovered properties (system.manufacturer, system.ibm.machine.type, ...).
 */
public class ProfileProvider implements SystemProvider {

	/**
	 * @return the system's properties, or null when the host does not know the GUID
	 */
	public Dictionary getSystem(String guid) {
		IManageableElementService service = SystemDataAccessor.getManageableElementService();
		if (service == null || guid == null) {
			return null;
		}
		List<IManageableElement> elements = service.getByGUID(guid);
		if (elements == null || elements.isEmpty()) {
			return null;
		}
		return DiscoveryHelper.getManageableElementProperties(elements.get(0));
	}

	/**
	 * @return the GUIDs of the systems, or null when the host's resources cannot be read
	 */
	public List getSystems() {
		ResourceCachingService rcs = SystemDataAccessor.getResourceCachingService();
		if (rcs == null) {
			return null;
		}
		try {
			ResourceInstance[] instances = rcs.getResources(DiscoveryHelper.MONITORED_RESOURCES_CRITERIA);
			List<String> guids = new ArrayList<String>();
			for (int i = 0; instances != null && i < instances.length; i++) {
				guids.add(instances[i].getResourceId());
			}
			return guids;
		} catch (Exception e) {
			return null;
		}
	}
}
