/*
 * Models a PROTECTIER target (user, password, node and version on a host) and round-trips it
 * through a five-field config line. The line order is host, node, version, user, password, which
 * differs from the constructor's order of host, user, password, node, version, so getTarget and
 * getConfigLine each remap the positions. The password goes through Alphabet.restore when read and
 * Alphabet.convert when written.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;

public class ProtectierTarget extends Target {
	private static final String thisComponent = DeviceType.PROTECTIER.getId();
	
	private String user = null;
	private String password = null;
	private String node = null;
	private String version = null;

	public ProtectierTarget(String host, String user, String password, String node,
			String version) {
		super(host);
		this.user = user;
		this.password = password;
		this.node = node;
		this.version = version;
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

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public static ProtectierTarget getTarget(String configLine) {
		String[] config = configLine.split(",");
		if (config.length == 5) {
			try {
				// Maps file fields to constructor arguments. For "h,n1,v2,u,p" the target gets
				// host h, user u, restored p, node n1 and version v2. A wrong field count or a
				// restore failure logs and returns null.
				return new ProtectierTarget(config[0].trim(), config[3].trim(),
						Alphabet.restore(config[4].trim()), config[1].trim(),
						config[2].trim());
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
		return DeviceType.PROTECTIER;
	}

	@Override
	public String getConfigLine() {
		final StringBuilder sb = new StringBuilder();
		sb.append(getHost());
		sb.append(",").append(node);
		sb.append(",").append(version);
		sb.append(",").append(user);
		
		// If Alphabet.convert throws, the unconverted password is written and the error is only
		// logged.
		String aPassword = password;
		try {
			aPassword = Alphabet.convert(password);
		} catch (Exception e) {
			Logger.error(thisComponent, "Alphabet exception converting password");
			Logger.error(thisComponent, e.toString());
		}

		sb.append(",").append(aPassword);
		return sb.toString();
	}

}
