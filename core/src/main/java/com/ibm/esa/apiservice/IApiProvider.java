package com.ibm.esa.apiservice;

import java.util.Dictionary;

/**
 * A service that runs API commands for other parts. It names the commands it runs in its service
 * property {@link #SUPPORTED_COMMANDS}.
 */
public interface IApiProvider {

	/** Service property: the commands the provider runs (String or String[]). */
	public static final String SUPPORTED_COMMANDS = "api.supported.commands";

	/**
	 * Runs a command.
	 *
	 * @param command the command name
	 * @param args the command arguments, may be null
	 * @param locale the caller's locale, may be null
	 * @return the results
	 */
	public Dictionary executeCommand(String command, Dictionary args, String locale) throws Exception;
}
