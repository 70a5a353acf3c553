/*
 * Stand-in for the management server's keyed record file exception (the host program cannot be
 * had).
 */
package com.tivoli.twg.util;

public class DataStoreException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataStoreException(String message) {
		super(message);
	}

	public DataStoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
