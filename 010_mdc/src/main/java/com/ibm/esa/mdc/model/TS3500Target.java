/*
 * Holds connection data for a TS3500 target: a host, an optional user and password, and an
 * optional keystore with its store password. getTarget and getConfigLine convert it to and from a
 * comma record of one, three or five fields. Both secrets are passed through Alphabet.restore on
 * read and Alphabet.convert on write.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;

// type of computer systems included in MDC configuration
public class TS3500Target extends Target {
	private static final String thisComponent = DeviceType.TS3500.getId();
	
	private String user = null;
	private String password = null;
	private String keystore = null;
	private String storepass = null;

	public TS3500Target(String host) {
		super(host);
	}

	public TS3500Target(String host, String user, String password) {
		super(host);
		this.user = user;
		this.password = password;
	}

	public TS3500Target(String host, String user, String password, String keystore, String storepass) {
		super(host);
		this.user = user;
		this.password = password;
		this.keystore = keystore;
		this.storepass = storepass;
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

	public String getKeystore() {
		return keystore;
	}

	public void setKeystore(String keystore) {
		this.keystore = keystore;
	}

	public String getStorepass() {
		return storepass;
	}

	public void setStorepass(String storepass) {
		this.storepass = storepass;
	}

	// utility function to get a TS3500Target from a string read from a
	// configline input
	public static TS3500Target getTarget(String configLine) {
		String[] config = configLine.split(",");
		// The cases fall through on purpose. A failed restore in case 5 retries with user and
		// password only, and a failure there yields a host-only target. Fields are not trimmed,
		// except the host in case 1. Counts of 2 or 4 reach the parsing error and return null.
		switch (config.length) {
		case 5:
			try {
				String aPassword = Alphabet.restore(config[2]);
				String aStorepass = Alphabet.restore(config[4]);
				return new TS3500Target(config[0], config[1], aPassword, config[3], aStorepass);
			} catch (Exception e) {
				Logger.error(thisComponent, "Alphabet exception restoring password");
				Logger.error(thisComponent, e.toString());
			}
			// fall back to user and password only
		case 3:
			try {
				String aPassword = Alphabet.restore(config[2]);
				return new TS3500Target(config[0], config[1], aPassword);
			} catch (Exception e) {
				Logger.error(thisComponent, "Alphabet exception restoring password");
				Logger.error(thisComponent, e.toString());
			}
			// fall back to host only
		case 1:
			return new TS3500Target(config[0].trim());
		}
		Logger.error(thisComponent, "Parsing error for the record " + configLine);
		return null;
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.TS3500;
	}

	@Override
	public String getConfigLine() {
		StringBuilder sb = new StringBuilder();
		sb.append(getHost());
		// Empty fields are written as ",," pairs so that split drops them as trailing empties on
		// reading. No user and no keystore gives "host,,,,", read back as one field. User only
		// gives "host,user,pw,,", read back as three. A keystore without a user gives
		// "host,,,ks,sp", five fields.
		if (user != null && user.length() > 0) {
			sb.append(",").append(user);
			// If conversion throws, the held value is written instead; the store password below is
			// handled the same way.
			String aPassword = password;
			try {
				aPassword = Alphabet.convert(password);
			} catch (Exception e) {
				Logger.error(thisComponent, "Alphabet exception converting password");
				Logger.error(thisComponent, e.toString());
			}
			sb.append(",").append(aPassword);
		} else if (keystore == null || keystore.length() == 0) {
			// empty user and password
			sb.append(",").append(",");
		}
		if (keystore != null && keystore.length() > 0) {
			String aStorepass = storepass;
			try {
				aStorepass = Alphabet.convert(storepass);
			} catch (Exception e) {
				Logger.error(thisComponent, "Alphabet exception converting password");
				Logger.error(thisComponent, e.toString());
			}
			if (user == null || user.length() == 0) {
				// empty user and password
				sb.append(",").append(",");
			}
			sb.append(",").append(keystore);
			sb.append(",").append(aStorepass);
		} else {
			// empty keystore and storepass
			sb.append(",").append(",");
		}
		return sb.toString();
	}

}
