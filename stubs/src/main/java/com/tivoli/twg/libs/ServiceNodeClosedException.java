/*
 * Stand-in for the management server's inter-process command layer (the host program cannot be had): 
 * the service node is closed.
 */
package com.tivoli.twg.libs;

public class ServiceNodeClosedException extends ServiceNodeException {
	private static final long serialVersionUID = 1L;

	public ServiceNodeClosedException(String message) {
		super(message);
	}
}
