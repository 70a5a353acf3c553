/*
 * Stand-in for the management server's remote session service (the host program cannot be had).
 * The stand-in host bundle (stubs.host) registers an implementation.
 */
package com.ibm.usmi.client.remotesession;

public interface IRemoteSessionService {
	/**
	 * @param protocol e.g. SSH or DCOM
	 */
	IRemoteSession getSession(String protocol, String host, String user, String password) throws Exception;

	/**
	 * @param endpointOid the object id of a managed system, as text
	 */
	IRemoteSession getSessionByEndpoint(String endpointOid) throws Exception;
}
