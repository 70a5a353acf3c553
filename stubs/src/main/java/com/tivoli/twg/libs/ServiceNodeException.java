/*
 * Stand-in for the management server's inter-process command layer (the host program cannot be had): 
 * a failure of a service node.
 */
package com.tivoli.twg.libs;

public class ServiceNodeException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServiceNodeException(String message) {
		super(message);
	}
}
