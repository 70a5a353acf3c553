/*
 * Stand-in for the management server's password credential (the host program cannot be had).
 */
package com.ibm.usmi.server.security.cts.impl.credential.password;

import com.ibm.usmi.server.security.cts.services.ICredential;

public class PasswordCredential implements ICredential {
	private final char[] password;

	public PasswordCredential(char[] password) {
		this.password = password;
	}

	public int getCredentialType() {
		return 1;
	}

	public char[] getPassword() {
		return password;
	}
}
