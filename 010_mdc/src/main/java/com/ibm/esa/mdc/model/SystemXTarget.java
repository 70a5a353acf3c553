/*
 * Models a System x server reached with a user, password and DSA file name, optionally listing the
 * ids of the SAP HANA/BWA systems it belongs to. getTarget parses a comma record of four or five
 * fields, and getConfigLine always writes the five-field form, using "None" for an empty id list.
 * sapTargets is the back-list that SapHanaBwaTarget.copyAssociation maintains through
 * addSapHanaBwaTarget, removeSapHanaBwaTarget and updateSystemId.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Util;

import java.util.ArrayList;
import java.util.List;

// type of computer systems included in MDC configuration
public class SystemXTarget extends Target {
	private static final String thisComponent = DeviceType.SYSTEMX.getId();

	private String user = null;
	private String password = null;
	// DSA file name
	private String dsaFileName = null;

	// ids of the associated SAP HANA/BWA systems
	private String[] systemIds = null;

	/**
	 * Back-links to SAP targets; both constructors create it empty, so it is never null.
	 */
	private List<SapHanaBwaTarget> sapTargets = null;

	public SystemXTarget(String host, String user, String password, String dsaFileName) {
		super(host);
		this.user = user;
		this.password = password;
		this.dsaFileName = dsaFileName;
		sapTargets = new ArrayList<SapHanaBwaTarget>(2);
	}

	public SystemXTarget(String host, String user, String password, String dsaFileName, String[] systemIds) {
		super(host);
		this.user = user;
		this.password = password;
		this.dsaFileName = dsaFileName;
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

	public String getDsaFileName() {
		return dsaFileName;
	}

	public void setDsaFileName(String dsaFileName) {
		this.dsaFileName = dsaFileName;
	}

	public String[] getSystemIds() {
		return systemIds;
	}

	/**
	 * Stores the array itself. updateSystemId later edits its entries in place, so the caller's
	 * array changes too.
	 */
	public void setSystemIds(String[] systemIds) {
		this.systemIds = systemIds;
	}

	public boolean addSapHanaBwaTarget(SapHanaBwaTarget sapHanaBwaTarget) {
		return (sapTargets.add(sapHanaBwaTarget));
	}

	public boolean hasSapHanaBwaTarget() {
		return sapTargets.size() > 0;
	}

	public boolean containsSapHanaBwaTarget(SapHanaBwaTarget sapHanaBwaTarget) {
		return sapTargets.contains(sapHanaBwaTarget);
	}

	public boolean removeSapHanaBwaTarget(SapHanaBwaTarget sapHanaBwaTarget) {
		return (sapTargets.remove(sapHanaBwaTarget));
	}

	// utility function to get a SystemXTarget from a string read from a configline input
	public static SystemXTarget getTarget(String configLine) {
		String[] config = configLine.split(",");
		// Five fields: host, user, stored password, DSA file name and system ids. The last field
		// is compared to "None" without trimming; otherwise it is split on ";", so "A;B" gives two
		// ids.
		if (config.length == 5) {
			String password = config[2].trim();
			try {
				password = Alphabet.restore(password);
				if ("None".equals(config[4])) {
					return new SystemXTarget(config[0].trim(), config[1].trim(), password, config[3].trim());
				} else {
					return new SystemXTarget(config[0].trim(), config[1].trim(), password, config[3].trim(),
							config[4].split(";"));
				}
			} catch (Exception e) {
				Logger.error(thisComponent, "Alphabet exception restoring passwordField");
				Logger.error(thisComponent, e.toString());
			}
		} else if (config.length == 4) {
			// record without system ids
			String password = config[2].trim();
			try {
				password = Alphabet.restore(password);
				return new SystemXTarget(config[0].trim(), config[1].trim(), password, config[3].trim());
			} catch (Exception e) {
				Logger.error(thisComponent, "Alphabet exception restoring passwordField");
				Logger.error(thisComponent, e.toString());
			}
		}
		// Reached for any other field count and after a failed restore, so both cases log this
		// error and return null.
		Logger.error(thisComponent, "Parsing error for the record " + configLine);
		return null;
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.SYSTEMX;
	}

	@Override
	public String getConfigLine() {
		StringBuilder sb = new StringBuilder();
		sb.append(getHost());
		sb.append(",").append(user);
		String aPassword = password;
		try {
			aPassword = Alphabet.convert(aPassword);
		} catch (Exception e) {
			Logger.error(thisComponent, "Alphabet exception converting password");
			Logger.error(thisComponent, e.toString());
		}
		sb.append(",").append(aPassword);
		sb.append(",").append(getDsaFileName());
		// "None" keeps the fifth field non-empty. A trailing empty field would be dropped by split
		// on reading, and the record would parse as four fields.
		if (systemIds == null || systemIds.length == 0) {
			sb.append(",").append("None");
		} else {
			sb.append(",").append(Util.join(systemIds, ";"));
		}
		return sb.toString();
	}
	
	/**
	 * Removes this server from each linked SAP target's list; sapTargets itself keeps its entries.
	 */
	public void removeAllSapHanaBwaAssociation() {
		for (SapHanaBwaTarget sapHanaBwaTarget : sapTargets) {
			sapHanaBwaTarget.removeSystemxAssociation(this);
		}
	}
	
	/**
	 * Replaces every entry equal to oldSystemId, not just the first; a null or empty array is left
	 * untouched.
	 */
	public void updateSystemId (String oldSystemId, String newSystemId) {
		if (systemIds != null && systemIds.length > 0) {
			for (int i = 0; i < systemIds.length; i++) {
			   if (systemIds[i].equals(oldSystemId)) {
				   systemIds[i] = newSystemId;
			   }
			}
		}
	}
}
