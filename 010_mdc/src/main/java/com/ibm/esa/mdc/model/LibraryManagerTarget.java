/*
 * Holds a host with a user, password and prompt for DeviceType.LIBRARYMANAGER, read from and
 * written to the line "host,user,password". The prompt is not part of the line: getTarget always
 * sets it to null and getConfigLine leaves it out, so it must be set with setPrompt after parsing.
 * The password goes through Alphabet.restore when read and Alphabet.convert when written.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;

public class LibraryManagerTarget extends Target {
	private static final String thisComponent = DeviceType.LIBRARYMANAGER.getId();
	
	private String user = null;
	private String password = null;

	private String prompt = null;

	public LibraryManagerTarget(String host, String user, String password, String prompt) {
		super(host);
		this.user = user;
		this.password = password;
		this.prompt = prompt;
	}


	public String getUser() {
		return user;
	}


	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}


	public void setPassword(String password) {
		this.password = password;
	}

	public String getPrompt() {
		return prompt;
	}


	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}


	/**
	 * Needs exactly three fields, since String.split drops trailing empty ones. A wrong count, or
	 * a failure in Alphabet.restore, logs a parsing error and returns null.
	 */
	public static LibraryManagerTarget getTarget(String configLine) {
		String[] config = configLine.split(",");
		
		if (config.length == 3) {
			String password = config[2].trim();
			
			try {
				password = Alphabet.restore(password);
				// Host and user are trimmed.
				return new LibraryManagerTarget(config[0].trim(), config[1].trim(), password, null);				
			} catch (Exception e) {
				Logger.error(thisComponent, "Alphabet exception restoring passwordField");
				Logger.error(thisComponent, e.toString());			
			}
		}
		
		Logger.error(thisComponent, "Parsing error for the record " + configLine);
		
		return null;
	}


	@Override
	public DeviceType getDeviceType() {
		return DeviceType.LIBRARYMANAGER;
	}


	@Override
	public String getConfigLine() {
		StringBuilder sb = new StringBuilder();
		
		sb.append(getHost());		
		sb.append(",").append(this.user);		
		
		String aPassword = this.password;
		
		try {
			aPassword = Alphabet.convert(this.password);
		} catch (Exception e) {
			Logger.error(thisComponent, "Alphabet exception converting password");
			Logger.error(thisComponent, e.toString());			
		}		
		
		sb.append(",").append(aPassword);		
		
		return sb.toString();
	}	
}
