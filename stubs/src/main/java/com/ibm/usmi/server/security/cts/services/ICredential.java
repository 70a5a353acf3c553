/*
 * Stand-in for the management server's stored credential (the host program cannot be had).
 * Credential type 1 is a password.
 */
package com.ibm.usmi.server.security.cts.services;

public interface ICredential {
	int getCredentialType();
}
