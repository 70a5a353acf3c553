/*
 * Models one SAP HANA or BWA system for the MDC configuration and links it to the hardware devices
 * that serve it. The system id is also the inherited Target host, and setSystemId keeps the two
 * equal. Four lists hold the associated System x, BladeCenter, SMCLI and SAN switch targets. Each
 * device also keeps its own back-list of SAP targets, so copyAssociation updates both sides.
 * getTarget and getConfigLine read and write the same four-field comma record, with the password
 * passed through Alphabet.restore on read and Alphabet.convert on write.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SapHanaBwaTarget extends Target {
	public static final String HANA = "hana";
	public static final String BWA = "bwa";

	// the unique name for the system instance
	private String systemId = null;
	private String instanceId = null;
	private String type = null;
	private String adminPassword = null;

	/**
	 * Each list is created empty with capacity 2 in the constructor and is never reassigned. Adds
	 * are not checked, so a device can appear twice.
	 */
	private List<SystemXTarget> systemxAssociation = null;
	private List<BladeCenterTarget> baldeCenterAssociation = null;
	private List<SMCLITarget> smcliAssociation = null;
	private List<SANSwitchTarget> sanswitchAssociation = null;

	/**
	 * Returns a read-only view backed by the live list, so later adds and removes made through
	 * this class show through it. Writing through the view throws UnsupportedOperationException.
	 */
	public List<SystemXTarget> getSystemxAssociation() {
		return Collections.unmodifiableList(systemxAssociation);
	}

	public List<BladeCenterTarget> getBaldeCenterAssociation() {
		return Collections.unmodifiableList(baldeCenterAssociation);
	}

	public List<SMCLITarget> getSmcliAssociation() {
		return Collections.unmodifiableList(smcliAssociation);
	}

	public List<SANSwitchTarget> getSanswitchAssociation() {
		return Collections.unmodifiableList(sanswitchAssociation);
	}

	public SapHanaBwaTarget(String systemId, String instanceId, String type, String adminPassword) {
		super(systemId); // the systemId doubles as the host

		this.systemId = systemId;
		this.instanceId = instanceId;
		this.type = type;
		this.adminPassword = adminPassword;
		systemxAssociation = new ArrayList<SystemXTarget>(2);
		baldeCenterAssociation = new ArrayList<BladeCenterTarget>(2);
		smcliAssociation = new ArrayList<SMCLITarget>(2);
		sanswitchAssociation = new ArrayList<SANSwitchTarget>(2);
	}

	public String getSystemId() {
		return systemId;
	}

	/**
	 * Updates the inherited host first so that getHost and getSystemId stay equal. copyAssociation
	 * compares hosts to detect a renamed system.
	 */
	public void setSystemId(String systemId) {
		setHost(systemId);
		this.systemId = systemId;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAdminPassword() {
		return adminPassword;
	}

	public void setAdminPassword(String adminPassword) {
		this.adminPassword = adminPassword;
	}

	public boolean addSystemxAssociation(SystemXTarget systemXTarget) {
		return systemxAssociation.add(systemXTarget);
	}
	
	public boolean addBladeCenterAssociation(BladeCenterTarget bladeCenterTarget) {
		return baldeCenterAssociation.add(bladeCenterTarget);
	}
	
	public boolean addSmcliAssociation(SMCLITarget smcliTarget) {
		return smcliAssociation.add(smcliTarget);
	}
	
	public boolean addSanswitchAssociation(SANSwitchTarget sanSwitchTarget) {
		return sanswitchAssociation.add(sanSwitchTarget);
	}

	/**
	 * Moves every device association of the given target onto this one. For each device it drops
	 * the given target from the device's back-list, adds this target, and appends the device here.
	 * When the two hosts differ it also rewrites the device's stored system id, so a System x
	 * entry "OLD" becomes "NEW". The given target's own lists are left as they were. Passing this
	 * target itself would add to a list while iterating it, which ArrayList rejects with
	 * ConcurrentModificationException. Always returns true.
	 */
	public boolean copyAssociation(SapHanaBwaTarget sapHanaBwaTarget) {
		// Computed once before the loops, since neither host changes while copying.
		boolean updateSystemIds = !getHost().equals(sapHanaBwaTarget.getHost());
		for (SystemXTarget systemXTarget : sapHanaBwaTarget.systemxAssociation) {
			systemXTarget.removeSapHanaBwaTarget(sapHanaBwaTarget);
			systemXTarget.addSapHanaBwaTarget(this);
			systemxAssociation.add(systemXTarget);
			if (updateSystemIds) {
				systemXTarget.updateSystemId(sapHanaBwaTarget.getHost(), getHost());
			}
		}
		for (BladeCenterTarget bladeCenterTarget : sapHanaBwaTarget.baldeCenterAssociation) {
			bladeCenterTarget.removeSapHanaBwaTarget(sapHanaBwaTarget);
			bladeCenterTarget.addSapHanaBwaTarget(this);
			baldeCenterAssociation.add(bladeCenterTarget);
			if (updateSystemIds) {
				bladeCenterTarget.updateSystemId(sapHanaBwaTarget.getHost(), getHost());
			}
		}
		for (SMCLITarget smcliTarget : sapHanaBwaTarget.smcliAssociation) {
			smcliTarget.removeSapHanaBwaTarget(sapHanaBwaTarget);
			smcliTarget.addSapHanaBwaTarget(this);
			smcliAssociation.add(smcliTarget);
			if (updateSystemIds) {
				smcliTarget.updateSystemId(sapHanaBwaTarget.getHost(), getHost());
			}
		}
		for (SANSwitchTarget sanSwitchTarget : sapHanaBwaTarget.sanswitchAssociation) {
			sanSwitchTarget.removeSapHanaBwaTarget(sapHanaBwaTarget);
			sanSwitchTarget.addSapHanaBwaTarget(this);
			sanswitchAssociation.add(sanSwitchTarget);
			if (updateSystemIds) {
				sanSwitchTarget.updateSystemId(sapHanaBwaTarget.getHost(), getHost());
			}
		}
		return true;
	}

	/**
	 * False only when all four lists are empty; a single device of any kind makes it true.
	 */
	public boolean hasAssociation() {
		if (systemxAssociation.size() <= 0 &&
			baldeCenterAssociation.size() <= 0 &&
			smcliAssociation.size() <= 0 &&
			sanswitchAssociation.size() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	public boolean hasSystemxAssociation() {
		return systemxAssociation.size() > 0;
	}

	public boolean containsSystemxAssociation(SystemXTarget systemXTarget) {
		return systemxAssociation.contains(systemXTarget);
	}

	/**
	 * ArrayList.remove drops only the first equal entry, so a device added twice stays linked
	 * once.
	 */
	public boolean removeSystemxAssociation(SystemXTarget systemXTarget) {
		return (systemxAssociation.remove(systemXTarget));
	}
	
	public boolean hasBaldeCenterAssociation() {
		return baldeCenterAssociation.size() > 0;
	}

	public boolean containsBaldeCenterAssociation(BladeCenterTarget bladeCenterTarget) {
		return baldeCenterAssociation.contains(bladeCenterTarget);
	}

	public boolean removeBaldeCenterAssociation(BladeCenterTarget bladeCenterTarget) {
		return (baldeCenterAssociation.remove(bladeCenterTarget));
	}

	public boolean hasSmcliAssociation() {
		return smcliAssociation.size() > 0;
	}

	public boolean containsSmcliAssociation(SMCLITarget smcliTarget) {
		return smcliAssociation.contains(smcliTarget);
	}

	public boolean removeSmcliAssociation(SMCLITarget smcliTarget) {
		return (smcliAssociation.remove(smcliTarget));
	}
	
	public boolean hasSanswitchAssociation() {
		return sanswitchAssociation.size() > 0;
	}

	public boolean containsSanswitchAssociation(SANSwitchTarget sanSwitchTarget) {
		return sanswitchAssociation.contains(sanSwitchTarget);
	}

	public boolean removeSanswitchAssociation(SANSwitchTarget sanSwitchTarget) {
		return (sanswitchAssociation.remove(sanSwitchTarget));
	}
	
	// utility function to get a SapHanaBwaTarget from a string read from a configline input
	public static SapHanaBwaTarget getTarget(String configLine) {
		// Accepts exactly four fields: system id, instance id, type and stored password. Any other
		// count gives null without a log entry, including three fields left when the password is
		// empty, since split drops trailing empty strings. A failing Alphabet.restore is logged
		// and also gives null.
		String[] config = configLine.split(",");
		if (config.length == 4) {
			try {
				String aPassword = Alphabet.restore(config[3].trim());
				return new SapHanaBwaTarget(config[0].trim(), config[1].trim(), config[2].trim(), aPassword);
			} catch (Exception e) {
				Logger.error(DeviceType.SAPHANABWA.getId(), "Alphabet exception restoring passwordField");
				Logger.error(DeviceType.SAPHANABWA.getId(), e.toString());
			}
		}
		return null;
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.SAPHANABWA;
	}

	@Override
	public String getConfigLine() {
		StringBuilder sb = new StringBuilder();
		sb.append(systemId);
		sb.append(",").append(instanceId);
		sb.append(",").append(type);
		// If conversion throws, the error is logged and the field falls back to the held
		// adminPassword value, so the record still has four fields.
		String aPassword = adminPassword;
		try {
			aPassword = Alphabet.convert(aPassword);
		} catch (Exception e) {
			Logger.error(getDeviceType().getId(), "Alphabet exception converting password");
			Logger.error(getDeviceType().getId(), e.toString());
		}
		sb.append(",").append(aPassword);
		return sb.toString();
	}
}
