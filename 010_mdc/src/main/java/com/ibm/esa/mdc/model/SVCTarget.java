/*
 * Models an SVC target with a type and either a key location (or KeyStore) or a user and password,
 * and reads and writes it as a comma-separated config line. When reading, the field count decides
 * the form: three fields are host, type, key location, and four are host, type, user, password.
 * When writing, the type decides: "svc" writes the key location, and any other type writes user
 * and password, with the password passed through Alphabet.convert. When a KeyStore is set, its
 * location is what gets written, so reading the line back yields a plain key location rather than
 * the KeyStore.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;

public class SVCTarget extends Target {
	private static final String thisComponent = DeviceType.SVC.getId();

	public static final String TYPE_SVC = "svc";
	public static final String TYPE_IFS = "ifs";

	private String type = null;
	private String keyLocation = null;
	private KeyStore keystore = null;
	private String user = null;
	private String password = null;

	public SVCTarget(String host, String type, String keyLocation) {
		// Each constructor passes DeviceType.SVC to Target alongside the host.
		super(host, DeviceType.SVC);
		this.type = type;
		this.keyLocation = keyLocation;
	}

	public SVCTarget(String host, String type, KeyStore keystore) {
		super(host, DeviceType.SVC);
		this.type = type;
		this.keystore = keystore;
	}

	public SVCTarget(String host, String type, String user, String password) {
		super(host, DeviceType.SVC);
		this.type = type;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The KeyStore, when set, wins over keyLocation.
	 */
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
	 * Fields are used untrimmed. The password in the four-field form goes through
	 * Alphabet.restore, and a restore failure logs and returns null, as does any other field
	 * count.
	 */
	public static SVCTarget getTarget(String configLine) {
		String[] config = configLine.split(",");
		if (config.length == 3)
			return new SVCTarget(config[0], config[1], config[2]);
		else if (config.length == 4) {
			try {
				String aPassword = Alphabet.restore(config[3]);
				return new SVCTarget(config[0], config[1], config[2], aPassword);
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
		return DeviceType.SVC;
	}

	@Override
	public String getConfigLine() {
		final StringBuilder sb = new StringBuilder();
		sb.append(getHost());
		sb.append(",").append(type);
		
		// Only "svc" takes the key path, so type "ifs" writes user and password. If convert
		// throws, the unconverted password is written.
		if (TYPE_SVC.equals(type)) {
			sb.append(",").append(getKeyLocation());
		} else {
			String aPassword = password;
			try {
				aPassword = Alphabet.convert(password);
			} catch (Exception e) {
				Logger.error(thisComponent, "Alphabet exception converting password");
				Logger.error(thisComponent, e.toString());
			}
			
			sb.append(",").append(user);
			sb.append(",").append(aPassword);
		}
		return sb.toString();
	}

}
