/*
 * Stand-in for the management server's resource-collection exception (the host program cannot be had).
 */
package com.ibm.sysmgmt.resource.collection;

public class ResourceCollectionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ResourceCollectionException(String message) {
		super(message);
	}

	public ResourceCollectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
