/*
 * Holds host, user and password for a System z target and converts it to and from a three-field
 * comma record, with the password passed through Alphabet.restore when read and Alphabet.convert
 * when written.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;

public class SystemZTarget extends Target {
	private static final String thisComponent = DeviceType.SYSTEMZ.getId();

	private String user = null;
	private String password = null;

	public SystemZTarget(String host, String user, String password) {
		super(host);
		this.user = user;
		this.password = password;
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

	// utility function to get a SystemZTarget from a string read from a
	// configline input
	public static SystemZTarget getTarget(String configLine) {
		String[] config = configLine.split(",");
		// Only exactly three fields are accepted. Any other count, or a failing restore, logs a
		// parsing error and returns null.
		if (config.length == 3) {
			String password = config[2].trim();
			try {
				password = Alphabet.restore(password);
				return new SystemZTarget(config[0].trim(), config[1].trim(), password);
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
		return DeviceType.SYSTEMZ;
	}

	@Override
	public String getConfigLine() {
		StringBuilder sb = new StringBuilder();
		sb.append(getHost());
		sb.append(",").append(user);
		// If conversion throws, the error is logged and the held password value is written
		// instead.
		String aPassword = password;
		try {
			aPassword = Alphabet.convert(aPassword);
		} catch (Exception e) {
			Logger.error(thisComponent, "Alphabet exception converting password");
			Logger.error(thisComponent, e.toString());
		}
		sb.append(",").append(aPassword);
		return sb.toString();
	}

}
