/*
 * Stand-in for the management server's endpoint helpers: find systems by name, the management
 * server itself, and the operating system / computer system joined by a "runsOn" relationship (an
 * operating system runsOn a computer system) (the host program cannot be had). Works on the
 * stand-in host's store (stubs.host.HostStore).
 */
package com.ibm.usmi.services.updates.util;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.List;
import java.util.Locale;

import stubs.host.HostStore;

public class EndpointUtilities {

	/** The system whose name, host name or address is the given text, or null. */
	public static IManageableEndpoint lookupSystem(String name) {
		return HostStore.getDefault().lookupSystem(name);
	}

	/** The computer system of the management server (this machine). */
	public static IManageableComponent getManagementServer() {
		return HostStore.getDefault().getManagementServer();
	}

	public static IManageableComponent getComputerSystemForOS(IManageableElement os) {
		List<IManageableElement> l = MesUtilities.getRelatedElements(os, "runsOn", "ComputerSystem", false);
		return l.isEmpty() ? null : (IManageableComponent) l.get(0);
	}

	public static IManageableComponent getOperatingSystemForComputerSystem(IManageableComponent cs) {
		List<IManageableElement> l = MesUtilities.getRelatedElements(cs, "runsOn", "OperatingSystem", true);
		return l.isEmpty() ? null : (IManageableComponent) l.get(0);
	}

	/** The operating system of a target: the target itself if it is one. */
	public static IManageableElement getOperatingSystemForTarget(IManageableElement target) {
		if (target == null) return null;
		if ("OperatingSystem".equals(target.getResourceType())) return target;
		return getOperatingSystemForComputerSystem((IManageableComponent) target);
	}

	/** The access URL of the common agent on the system, null if it has none. */
	public static String getCasAccessInfoUrl(IManageableComponent endpoint) {
		Property p = endpoint.getProperty("CasAccessInfoUrl", Locale.getDefault());
		return p != null ? p.getValue() : null;
	}
}
