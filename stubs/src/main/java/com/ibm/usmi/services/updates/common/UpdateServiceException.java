/*
 * Stand-in for the management server's UpdateServiceException (the host program cannot be had).
 */
package com.ibm.usmi.services.updates.common;

public class UpdateServiceException extends Exception {
	private static final long serialVersionUID = 1L;

	public UpdateServiceException(String message) {
		super(message);
	}
}
