/*
 * Models an SMCLI target made of a primary and secondary host, a serial and an optional password,
 * plus a user and password when system IDs are present, and a list of linked SapHanaBwaTarget
 * objects. getTarget accepts four, five or seven comma-separated fields. getConfigLine writes five
 * fields ending in "None" when there are no system IDs, or seven fields otherwise, so both shapes
 * it writes can be read back. Both passwords go through Alphabet.restore when read and
 * Alphabet.convert when written, and removeAllSapHanaBwaAssociation asks each linked target to
 * drop its link back to this one.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SMCLITarget extends Target {

	private static final String thisComponent = DeviceType.SMCLI.getId();

	private String secondaryHost = null;
	/**
	 * Declared here, this field shadows the inherited serial, and getSerial and setSerial override
	 * the inherited accessors to use it.
	 */
	private String serial = null;
	private String optionalPassword = null;
	private String user = null;
	private String password = null;
	private String[] systemIds = null;
	private List<SapHanaBwaTarget> sapTargets = null;

	/**
	 * Leaves user, password and systemIds null, which getConfigLine writes as the five-field
	 * "None" form.
	 */
	public SMCLITarget(String host, String secondaryHost, String serial, String optionalPassword) {
		super(host);
		this.secondaryHost = secondaryHost;
		this.serial = serial;
		setOptionalPassword(optionalPassword);
		// Both constructors create the list, so the association methods never see null.
		sapTargets = new ArrayList<SapHanaBwaTarget>(2);	
	}

	public SMCLITarget(String host, String secondaryHost, String serial, String optionalPassword,
			String user, String password, String[] systemIds) {
		super(host);
		this.secondaryHost = secondaryHost;
		this.serial = serial;
		setOptionalPassword(optionalPassword);
		this.user = user;
		this.password = password;
		this.systemIds = systemIds;
		sapTargets = new ArrayList<SapHanaBwaTarget>(2);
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
	
	public String getSecondaryHost() {
		return secondaryHost;
	}

	public void setSecondaryHost(String secondaryHost) {
		this.secondaryHost = secondaryHost;
	}
	
	@Override
	public String getSerial() {
		return serial;
	}

	@Override
	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getOptionalPassword() {
		return optionalPassword;
	}

	public void setOptionalPassword(String optionalPassword) {
		this.optionalPassword = optionalPassword;
	}

	public String[] getSystemIds() {
		return systemIds;
	}

	public void setSystemIds(String[] systemIds) {
		this.systemIds = systemIds;
	}
	
	public boolean addSapHanaBwaTarget(SapHanaBwaTarget sapHanaBwaTarget) {
		return sapTargets.add(sapHanaBwaTarget);
	}

	public boolean hasSapHanaBwaTarget() {
		return sapTargets.size() > 0;
	}

	public boolean containsSapHanaBwaTarget(SapHanaBwaTarget sapHanaBwaTarget) {
		return sapTargets.contains(sapHanaBwaTarget);
	}
	
	public boolean removeSapHanaBwaTarget(SapHanaBwaTarget sapHanaBwaTarget) {
		return sapTargets.remove(sapHanaBwaTarget);
	}
	
	public void removeAllSapHanaBwaAssociation() {
		for (SapHanaBwaTarget sapHanaBwaTarget : sapTargets) {
			sapHanaBwaTarget.removeSmcliAssociation(this);
		}
	}

	/**
	 * Replaces every matching entry in the stored array in place, so callers holding that array
	 * see the change. A null or empty array is skipped.
	 */
	public void updateSystemId(String oldSystemId, String newSystemId) {
		if (systemIds != null && systemIds.length > 0) {
			for (int i = 0; i < systemIds.length; i++) {
				if (systemIds[i].equals(oldSystemId)) {
					systemIds[i] = newSystemId;
				}
			}
		}
	}

	public static SMCLITarget getTarget(String configLine) {
		String[] config = configLine.split(",");
		switch (config.length) {
		// Five fields come from getConfigLine's "None" form. The fifth field is not read here, so
		// the target gets no system IDs, user or password.
		case 4:
		case 5:
			final String opt_password = config[3].trim();
			try {
				return new SMCLITarget(config[0].trim(), config[1].trim(), config[2].trim(), Alphabet.restore(opt_password));
			} catch (Exception e) {
				Logger.error(thisComponent, "Alphabet exception restoring passwordField");
				Logger.error(thisComponent, e.toString());
			}
			break;
		// The seven-field order is host, secondary host, serial, optional password, system IDs,
		// user, password. The IDs are split on ";", so "a;b" gives {"a","b"}. If either restore
		// fails, the error is logged and the method returns null.
		case 7:
			String oPassword = config[3].trim();
			String password = config[6].trim();
			try {
				oPassword = Alphabet.restore(oPassword);
				password = Alphabet.restore(password);
				return new SMCLITarget(config[0].trim(), config[1].trim(), config[2].trim(), oPassword,
						config[5].trim(), password, config[4].split(";"));
			} catch (Exception e) {
				Logger.error(thisComponent, "Alphabet exception restoring passwordField");
				Logger.error(thisComponent, e.toString());
			}
			break;
		default:
			break;
		}
		Logger.error(thisComponent, "Parsing error for the record " + configLine);
		return null;
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.SMCLI;
	}

	@Override
	public String getConfigLine() {
		final StringBuilder sb = new StringBuilder();
		sb.append(getHost());
		sb.append(",").append(getSecondaryHost());
		sb.append(",").append(getSerial());
		// If Alphabet.convert throws, the unconverted optional password is written and the error
		// is only logged.
		String oPassword = optionalPassword;
		try {
			oPassword = Alphabet.convert(oPassword);
		} catch (Exception e) {
			Logger.error(thisComponent, "Alphabet exception converting password");
			Logger.error(thisComponent, e.toString());			
		}
		sb.append(",").append(oPassword);
		
		// With no system IDs, the user and password are not written at all, even if set.
		if (systemIds == null || systemIds.length == 0) {
			sb.append(",").append("None");
		} else {
			sb.append(",").append(Util.join(systemIds, ";"));
			sb.append(",").append(user);
			String aPassword = password;

			try {
				aPassword = Alphabet.convert(aPassword);
			} catch (Exception e) {
				Logger.error(thisComponent, "Alphabet exception converting password");
				Logger.error(thisComponent, e.toString());
			}
			sb.append(",").append(aPassword);
		}

		return sb.toString();
	}
	
}
