package com.ibm.esa.transmit.ecc.utils;

import com.ibm.esa.resource.IResource;
import com.ibm.esa.transmit.SystemProvider;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.internal.comm.SystemResource;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

import org.osgi.framework.ServiceReference;

/**
 * Finds the systems the agent reports for, through the registered SystemProvider.
 */
public class SystemSelector {

	/**
	 * @return the system with this id (with only system.id when the provider does not know it)
	 */
	public IResource getSystem(String systemId) {
		return SystemResource.lookup(Activator.getBundleContext(), systemId);
	}

	/**
	 * The systems related to a system: with relation "contains", the known systems of the given
	 * type (system.type, e.g. "SystemChassis") whose system.contains (a list of system ids, comma
	 * separated) names it, or that it names itself when forward is false.
	 *
	 * @return the related systems, empty when none
	 */
	public IResource[] getRelatedSystem(String systemId, String relation, String type, boolean forward) {
		List<IResource> related = new ArrayList<IResource>();
		ServiceReference ref = Activator.getBundleContext().getServiceReference(SystemProvider.class.getName());
		if (ref == null) {
			return new IResource[0];
		}
		SystemProvider provider = (SystemProvider) Activator.getBundleContext().getService(ref);
		try {
			List ids = provider != null ? provider.getSystems() : null;
			IResource self = getSystem(systemId);
			for (int i = 0; ids != null && i < ids.size(); i++) {
				String id = String.valueOf(ids.get(i));
				if (id.equals(systemId)) {
					continue;
				}
				IResource other = getSystem(id);
				if (type != null && !type.equals(other.getProperties().get("system.type"))) {
					continue;
				}
				IResource container = forward ? other : self;
				String contained = forward ? systemId : id;
				if (names(container.getProperties(), "system." + relation, contained)) {
					related.add(other);
				}
			}
		} finally {
			Activator.getBundleContext().ungetService(ref);
		}
		return related.toArray(new IResource[related.size()]);
	}

	private static boolean names(Dictionary props, String key, String id) {
		Object value = props.get(key);
		if (value == null) {
			return false;
		}
		for (String s : value.toString().split(",")) {
			if (s.trim().equals(id)) {
				return true;
			}
		}
		return false;
	}
}
