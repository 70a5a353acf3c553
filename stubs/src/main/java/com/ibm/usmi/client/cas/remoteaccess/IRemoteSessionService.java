/*
 * Stand-in for the management server's file transfer to and from a common agent (the host program
 * cannot be had).
 */
package com.ibm.usmi.client.cas.remoteaccess;

public interface IRemoteSessionService {
	/**
	 * @param toEndpoint "true" to copy to the endpoint, "false" to copy from it
	 * @return 0 on success
	 */
	int copyFile(String ipAddress, int port, String toEndpoint, String destination, String source, String timeout,
			String noBashOnWindows) throws Exception;
}
