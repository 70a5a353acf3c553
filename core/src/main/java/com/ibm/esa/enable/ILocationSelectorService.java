package com.ibm.esa.enable;

import org.osgi.framework.ServiceReference;

/**
 * Picks the location of a system among the registered locations.
 */
public interface ILocationSelectorService {

	public ServiceReference selectLocation(String systemId);
}
