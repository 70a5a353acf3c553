/*
 * Holds an XIV target reached through up to three controller addresses, the first kept as the
 * inherited host, plus a user and password. It converts to and from a five-field comma record in
 * the order host, secondary, tertiary, user, password. The password goes through Alphabet.restore
 * when read and Alphabet.convert when written.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;

public class XIVTarget extends Target {
	private static final String thisComponent = DeviceType.XIV.getId();

	// 2 more XIV controller IP address, the 1st one is in Target
	private String secondaryHost = null;
	private String teritaryHost = null;

	private String user = null;
	private String password = null;

	public XIVTarget(String host, String secondaryHost, String teritaryHost, String user, String password) {
		super(host);
		this.secondaryHost = secondaryHost;
		this.teritaryHost = teritaryHost;
		this.user = user;
		this.password = password;
	}

	public String getSecondaryHost() {
		return secondaryHost;
	}

	public void setSecondaryHost(String secondaryHost) {
		this.secondaryHost = secondaryHost;
	}

	public String getTeritaryHost() {
		return teritaryHost;
	}

	public void setTeritaryHost(String teritaryHost) {
		this.teritaryHost = teritaryHost;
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

	// utility function to get a XIVTarget from a string read from a configline input
	public static XIVTarget getTarget(String configLine) {
		String[] config = configLine.split(",");
		// Any other field count, or a failing restore, logs a parsing error and returns null; only
		// the password field is restored.
		if (config.length == 5) {
			String aPassword = config[4].trim();
			try {
				aPassword = Alphabet.restore(aPassword);
				return new XIVTarget(config[0].trim(), config[1].trim(), config[2].trim(), config[3].trim(), aPassword);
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
		return DeviceType.XIV;
	}

	@Override
	public String getConfigLine() {
		StringBuilder sb = new StringBuilder();
		sb.append(getHost());
		// StringBuilder writes a null String as the text "null", so a missing secondary or
		// tertiary address still fills its field and the record keeps five fields.
		sb.append(",").append(getSecondaryHost());
		sb.append(",").append(getTeritaryHost());
		sb.append(",").append(user);
		// If conversion throws, the error is logged and the held password is written instead.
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
