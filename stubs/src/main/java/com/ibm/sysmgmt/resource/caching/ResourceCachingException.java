/*
 * Stand-in for the management server's resource caching exception (the host program cannot be had).
 */
package com.ibm.sysmgmt.resource.caching;

public class ResourceCachingException extends Exception {
	private static final long serialVersionUID = 1L;

	public ResourceCachingException(String message) {
		super(message);
	}

	public ResourceCachingException(String message, Throwable cause) {
		super(message, cause);
	}
}
