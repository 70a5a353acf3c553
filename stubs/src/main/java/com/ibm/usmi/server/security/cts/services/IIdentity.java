/*
 * Stand-in for the management server's user identity on a target (the host program cannot be had).
 */
package com.ibm.usmi.server.security.cts.services;

public interface IIdentity {
	String getUserPrincipal();

	ICredential getCredential();
}
