/*
 * Stand-in for the agent's file service (the agent platform cannot be had).
 */
package com.ibm.tivoli.tpm.osgi.service;

public interface FileManagementService {
	String copyFile(String sourceUrl, String destinationUrl) throws Exception;

	String fileCopy(String sourceUrl, String unixDestinationUrl, String windowsDestinationUrl, boolean createDirs)
			throws Exception;

	void deleteFile(String fileName) throws Exception;
}
