/*
 * Looks up one system's properties by GUID through a tracked service and renders them to an XML
 * file in the bundle's state location with SysinfoCollector. The constructor opens the tracker.
 * getMetrics returns null when no service is tracked or the service has no data for that GUID.
 */
package com.ibm.esa.director.internal.sysinfo;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.comm.ProfileProvider;
import com.ibm.esa.transmit.SystemProvider;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;

import java.io.File;
import java.rmi.server.UID;
import java.util.Dictionary;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.osgi.util.tracker.ServiceTracker;

public class SystemInfo {
	public static final String copyright = "Licensed Materials - Property of IBM, " //$NON-NLS-1$
		+ "5722-SSI, 5765-E73, 5639-N89" //$NON-NLS-1$
    	+ " (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users" //$NON-NLS-1$
    	+ " restricted Rights - Use, Duplication or Disclosure restricted" //$NON-NLS-1$
    	+ " by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Tracks services registered under the SystemProvider name; getMetrics and
	 * getResourceCachingService cast the same tracked service to other types.
	 */
	private ServiceTracker tkr =
		new ServiceTracker(Activator.getContext(), SystemProvider.class.getName(), null);
	private ServiceTracker its;

	public SystemInfo() {
		tkr.open();
	}
	
	public File getMetrics(String guid) {
		if (tkr.getService() != null) {	
			Dictionary d = ((ProfileProvider) tkr.getService()).getSystem(guid);
			return writeXml(d);
		}
		return null;
	}
	
	private File writeXml(Dictionary d) {
		if (d == null)
			return null;
		// A new collector per call, so each call writes a new uniquely named file.
		SysinfoCollector sysInfoCol = new SysinfoCollector(d);
		sysInfoCol.setPath(getStateLocationPath());
		return sysInfoCol.collect();
	}
	
	protected ResourceCachingService getResourceCachingService() {
		return (ResourceCachingService) tkr.getService();
	}

	protected String getUniqueInventoryFileName(String guid) {
		return guid + "_" + new UID().hashCode() + ".xml"; //$NON-NLS-1$
	}

	/**
	 * Returns the stored value or null; a null or empty key gives null, and d must not be null.
	 */
	public static final Object safeGet(String key, Dictionary d) {
		if (key == null || key.length() <= 0)
			return null;

		Object prop = d.get(key);
		if (prop == null) {
			return null;
		}
		else {
			return prop;
		}
	}
	protected File getStateLocationPath() {
		IPath path = Platform
				.getStateLocation(Activator.getContext().getBundle());

		// Without a state location there is nowhere to write, so this fails with a
		// RuntimeException that carries no message.
		if (path == null) {
			throw new RuntimeException();
		}

		File file = path.toFile();
		return file;
	}
}
