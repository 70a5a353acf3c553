/*
 * Stand-in for the management server's user session of the web console (the host program cannot be
 * had).
 */
package com.ibm.sysmgmt.utils;

public interface ISession {
	Object getAttribute(String name);

	void setAttribute(String name, Object value);
}
