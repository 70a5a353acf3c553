/*
 * Models a POWERSYSTEM target that authenticates either by password (type "up") or by key (type
 * "pki"), and reads and writes it as a four-field config line: host, user, type, credential. The
 * credential field holds a key location for PKI and a password otherwise, and the password passes
 * through Alphabet.restore when parsed and Alphabet.convert when written. A KeyStore, when set,
 * takes precedence over the plain key location in getKeyLocation, so a written line carries the
 * keystore's location.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;

public class PowerSystemTarget extends Target {

	private static final String thisComponent = DeviceType.POWERSYSTEM.getId();
	public static final String TYPE_PASSWORD = "up";
	public static final String TYPE_PKI = "pki";

	private String user = null;
	private String type = null;
	private String keyLocation = null;
	private KeyStore keystore = null;
	private String password = null;

	/**
	 * Leaves password and keyLocation null, so the key location then comes only from the keystore.
	 */
	public PowerSystemTarget(String host, String user, String type, KeyStore keystore) {
		super(host);
		this.type = type;
		this.user = user;
		this.keystore = keystore;
	}
	
	public PowerSystemTarget(String host, String user, String type, String passwordOrKeyLocation) {
		super(host);
		this.type = type;
		this.user = user;
		// Only type "up" stores the value as a password; every other type, including unexpected
		// ones, stores it as a key location.
		if(type.equals(TYPE_PASSWORD))
			this.password = passwordOrKeyLocation;
		else
			this.keyLocation = passwordOrKeyLocation;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKeyLocation() {
		return keystore == null ? keyLocation : keystore.getKeyStoreLocation();
	}

	public void setKeyLocation(String keyLocation) {
		this.keyLocation = keyLocation;
	}

	public KeyStore getKeystore() {
		return keystore;
	}

	public void setKeystore(KeyStore keystore) {
		this.keystore = keystore;
	}

	/**
	 * Fields are used untrimmed. A "pki" type passes field 3 through as the key location, and any
	 * other type sends it through Alphabet.restore. For "host,root,up,X" the restored X becomes
	 * the password. A restore failure or a wrong field count logs and returns null.
	 */
	public static PowerSystemTarget getTarget(String configLine) {
		String[] config = configLine.split(",");
		if (config.length == 4) {
			if (config[2].equals(TYPE_PKI)) {
				return new PowerSystemTarget(config[0], config[1], config[2], config[3]);
			} else {
				try {
					String aPassword = Alphabet.restore(config[3]);
					return new PowerSystemTarget(config[0], config[1], config[2], aPassword);
				} catch (Exception e) {
					Logger.error(thisComponent, "Alphabet exception restoring passwordField");
					Logger.error(thisComponent, e.toString());					
				}
			}
		}
		Logger.error(thisComponent, "Parsing error for the record " + configLine);
		return null;
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.POWERSYSTEM;
	}

	@Override
	public String getConfigLine() {
		final StringBuilder sb = new StringBuilder();
		sb.append(getHost());
		sb.append(",").append(user);
		sb.append(",").append(type);
		
		// Any type other than "pki" is written as a password, using the held value unconverted if
		// Alphabet.convert throws.
		if (TYPE_PKI.equals(type)) {
			sb.append(",").append(getKeyLocation());
		} else {
			String aPassword = password;
			try {
				aPassword = Alphabet.convert(password);
			} catch (Exception e) {
				Logger.error(thisComponent, "Alphabet exception converting password");
				Logger.error(thisComponent, e.toString());
			}
			sb.append(",").append(aPassword);
		}
		
		return sb.toString();
	}

}
