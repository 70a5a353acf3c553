/*
 * Stand-in for the management server's message exception (the host program cannot be had).
 */
package com.ibm.sysmgmt.utils;

public class MessageException extends Exception {
	private static final long serialVersionUID = 1L;

	public MessageException(String message) {
		super(message);
	}
}
