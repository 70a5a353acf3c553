/*
 * Models an NSERIES device target holding host, user, password, type and protocol, and converts it
 * to and from a five-field comma-separated config line. getTarget parses a line and getConfigLine
 * writes one back in the same field order, so a line written by one can be read by the other. The
 * password passes through Alphabet.restore when read and Alphabet.convert when written, so the
 * in-memory field holds the restored form.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;

public class NSeriesTarget extends Target {

	private static final String thisComponent = DeviceType.NSERIES.getId();

	private String user = null;
	private String password = null;
	private String type = null;
	private String protocol = null;

	public NSeriesTarget(String host, String user, String password, String type, String protocol) {
		super(host);
		this.user = user;
		this.password = password;
		this.type = type;
		this.protocol = protocol;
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

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Expects exactly five fields (host, user, password, type, protocol), each trimmed. Any other
	 * count, or an exception from Alphabet.restore, is logged and yields null rather than a thrown
	 * exception.
	 */
	public static NSeriesTarget getTarget(String configLine) {
		String[] config = configLine.split(",");
		if (config.length == 5) {
			final String aPassword = config[2].trim();
			try {
				return new NSeriesTarget(config[0].trim(), config[1].trim(), Alphabet.restore(aPassword),
						config[3].trim(), config[4].trim());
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
		return DeviceType.NSERIES;
	}

	@Override
	public String getConfigLine() {
		final StringBuilder sb = new StringBuilder();
		sb.append(getHost());
		sb.append(",").append(user);
		
		// Starts from the held password so that if Alphabet.convert throws, the line still gets
		// the unconverted value and the error is only logged.
		String aPassword = password;
		try {
			aPassword = Alphabet.convert(password);
		} catch (Exception e) {
			Logger.error(thisComponent, "Alphabet exception converting password");
			Logger.error(thisComponent, e.toString());
		}
		
		sb.append(",").append(aPassword);
		sb.append(",").append(type);
		sb.append(",").append(protocol);
		return sb.toString();
	}

}
