/*
 * Holds a host with login details, an optional list of system IDs and the SAP HANA BWA targets
 * linked to it. It is read from and written to the line "host,user,password,systemIds", where the
 * IDs are joined with ";" and written as None when there are none. Links to SAP targets are held
 * only in sapTargets, and removeAllSapHanaBwaAssociation asks each of them to drop its link back.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class BladeCenterTarget extends Target {
	private static final String thisComponent = DeviceType.BLADECENTER.getId();
	
	private String user = null;
	private String password = null;
	private String[] systemIds = null;
	
	/**
	 * Starts empty in both constructors; it is a list, so the same target can be added twice, and
	 * contains and remove rely on its equals.
	 */
	private List<SapHanaBwaTarget> sapTargets = null;

	/**
	 * Leaves systemIds null, which getConfigLine writes as None.
	 */
	public BladeCenterTarget(String host, String user, String password) {
		super(host);
		
		this.user = user;
		this.password = password;
		
		this.sapTargets = new ArrayList<SapHanaBwaTarget>(2);
	}


	public BladeCenterTarget(String host, String user, String password, String[] systemIds) {
		super(host);
		
		this.user = user;
		this.password = password;
		this.systemIds = systemIds;

		this.sapTargets = new ArrayList<SapHanaBwaTarget>(2);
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


	public String[] getSystemIds() {
		return systemIds;
	}

	public void setSystemIds(String[] systemIds) {
		this.systemIds = systemIds;
	}
	
	public boolean addSapHanaBwaTarget(SapHanaBwaTarget sapHanaBwaTarget) {
		return this.sapTargets.add(sapHanaBwaTarget);
	}
	
	
	public boolean hasSapHanaBwaTarget() {
		return this.sapTargets.size() > 0;
	}


	public boolean containsSapHanaBwaTarget(SapHanaBwaTarget sapHanaBwaTarget) {
		return this.sapTargets.contains(sapHanaBwaTarget);
	}


	public boolean removeSapHanaBwaTarget(SapHanaBwaTarget sapHanaBwaTarget) {
		return this.sapTargets.remove(sapHanaBwaTarget);
	}
	
	
	/**
	 * For "bc1,admin,<pw>,SID1;SID2", the system IDs become [SID1, SID2], while a last field of
	 * exactly None gives no IDs. Any other field count, or a failure in Alphabet.restore, logs a
	 * parsing error and returns null.
	 */
	public static BladeCenterTarget getTarget(String configLine) {
		String[] config = configLine.split(",");
		
		if (config.length == 4) {
			String password = config[2].trim();
			
			try {
				password = Alphabet.restore(password);
				
				// Compared before trimming, so " None" is stored as a system ID.
				if ("None".equals(config[3])) 
					return new BladeCenterTarget(config[0].trim(), config[1].trim(), password);
				else
					return new BladeCenterTarget(config[0].trim(), config[1].trim(), password, config[3].split(";"));
				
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
		return DeviceType.BLADECENTER;
	}


	@Override
	public String getConfigLine() {
		StringBuilder sb = new StringBuilder();
		sb.append(getHost());		
		sb.append(",").append(this.user);
		
		String aPassword = this.password;
		
		try {
			aPassword = Alphabet.convert(aPassword);
		} catch (Exception e) {
			Logger.error(thisComponent, "Alphabet exception converting password");
			Logger.error(thisComponent, e.toString());			
		}
		
		sb.append(",").append(aPassword);
		// A null array and an empty array both become None, so an empty array is read back as
		// null.
		if ((this.systemIds == null) || (this.systemIds.length == 0))
			sb.append(",").append("None");
		else
			sb.append(",").append(Util.join(this.systemIds, ";"));
		
		return sb.toString();
	}


	/**
	 * Each linked SAP target is asked to drop its link to this one; this target's own sapTargets
	 * list is not cleared here.
	 */
	public void removeAllSapHanaBwaAssociation() {
		for (SapHanaBwaTarget sapHanaBwaTarget : this.sapTargets) {
			sapHanaBwaTarget.removeBaldeCenterAssociation(this);
		}
	}


	/**
	 * Replaces every entry equal to oldSystemId, so the entries must be non-null; a null or empty
	 * array is left untouched.
	 */
	public void updateSystemId(String oldSystemId, String newSystemId) {
		if ((this.systemIds != null) && (this.systemIds.length > 0)) {
			for (int i = 0; i < this.systemIds.length; i++) {
				if (this.systemIds[i].equals(oldSystemId))
					this.systemIds[i] = newSystemId;
			}
		}		
	}
}
