/*
 * Stand-in for the agent's service that runs a command on its own system (the agent platform
 * cannot be had).
 */
package com.ibm.tivoli.tpm.osgi.service;

public interface ExecuteLocalCommandService {
	/**
	 * @param command the command line
	 * @param workingDir the working directory, null for the default
	 * @param environment the environment, null to inherit
	 * @param hangLimit milliseconds after which the command is given up, as text
	 * @param errorMode what to return on error, e.g. "error"
	 * @param background "true" to run in the background
	 */
	OutputHolder executeLocalCommand(String command, String workingDir, String environment, String hangLimit,
			String errorMode, String background) throws Exception;
}
