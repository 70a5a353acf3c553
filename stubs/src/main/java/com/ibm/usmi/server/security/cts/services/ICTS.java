/*
 * Stand-in for the management server's credential store (the host program cannot be had).
 */
package com.ibm.usmi.server.security.cts.services;

import java.util.List;

public interface ICTS {
	/** The mappings whose target service is the given access URL. */
	List<IMapping> getAllMappingsByTargetService(String targetService) throws Exception;
}
