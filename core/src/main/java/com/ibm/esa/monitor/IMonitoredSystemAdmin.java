package com.ibm.esa.monitor;

import java.util.Dictionary;

/**
 * Reads and changes the properties of the monitored systems (e.g. "PrimarySystem").
 */
public interface IMonitoredSystemAdmin {

	/** @return the properties of the system, null if there is no such system */
	public Dictionary getSystem(String systemId);

	public void updateSystem(String systemId, Dictionary properties);
}
