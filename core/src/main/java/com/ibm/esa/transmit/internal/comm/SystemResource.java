package com.ibm.esa.transmit.internal.comm;

import com.ibm.esa.resource.IResource;
import com.ibm.esa.transmit.SystemProvider;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * A system as the transmission tasks see it: the properties that the registered SystemProvider
 * gives for its id, plus system.id. Its name is its id.
 */
public class SystemResource implements IResource {

	private final String name;
	private final Dictionary properties;

	public SystemResource(String name, Dictionary properties) {
		this.name = name;
		this.properties = properties;
	}

	public String getName() {
		return name;
	}

	public Dictionary getProperties() {
		return properties;
	}

	public String toString() {
		return "System[" + name + "]";
	}

	/**
	 * @return the system with this id; with no provider or an unknown id, a system that has only
	 *         its id
	 */
	public static SystemResource lookup(BundleContext context, String systemId) {
		Hashtable props = new Hashtable();
		if (context != null && systemId != null) {
			ServiceReference ref = context.getServiceReference(SystemProvider.class.getName());
			if (ref != null) {
				SystemProvider provider = (SystemProvider) context.getService(ref);
				try {
					Dictionary d = provider != null ? provider.getSystem(systemId) : null;
					for (Enumeration e = d != null ? d.keys() : null; e != null && e.hasMoreElements();) {
						Object key = e.nextElement();
						props.put(key, d.get(key));
					}
				} finally {
					context.ungetService(ref);
				}
			}
		}
		if (systemId != null) {
			props.put("system.id", systemId);
		}
		return new SystemResource(systemId, props);
	}
}
