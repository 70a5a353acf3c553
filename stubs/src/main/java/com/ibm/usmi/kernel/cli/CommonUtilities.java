/*
 * Stand-in for the management server's command-line helpers (the host program cannot be had).
 * Works on the stand-in host's store (stubs.host.HostStore).
 */
package com.ibm.usmi.kernel.cli;

import com.ibm.sysmgmt.resource.collection.ResourceReference;

import stubs.host.HostStore;

public class CommonUtilities {

	/** References of the managed systems that have the given IP address or host name. */
	public static ResourceReference[] getMepRefsByIP(String ipAddress) {
		return HostStore.getDefault().getSystemRefsByAddress(ipAddress);
	}
}
