/*
 * Stand-in for the management server's client of the common agent services: hands out the web
 * services an agent on a system offers (the host program cannot be had).
 */
package com.ibm.usmi.client.cas;

import com.ibm.sysmgmt.resource.caching.ResourceCachingException;

public interface ICasClient {
	Object getWebService(String accessInfoUrl, Class<?> serviceType) throws ResourceCachingException;

	Object getWebService(String ipAddress, int port, Class<?> serviceType) throws ResourceCachingException;
}
