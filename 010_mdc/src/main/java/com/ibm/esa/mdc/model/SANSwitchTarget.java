/*
 * Models a SANSWITCH target with credentials, switch type, protocol, optional machine model, type
 * and serial, and a list of system IDs, and converts it to and from a comma-separated config line.
 * Whether the machine fields appear depends on the first word of the type: if it starts with the
 * hard-coded vendor prefix, the line has six fields, otherwise nine. The system IDs, joined with
 * ";" or written as "None", are always the last field. The object also keeps a list of linked
 * SapHanaBwaTarget objects, and removeAllSapHanaBwaAssociation asks each of them to drop its link
 * back to this switch.
 */
package com.ibm.esa.mdc.model;

import com.ibm.esa.mdc.utils.Alphabet;
import com.ibm.esa.mdc.utils.DeviceType;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SANSwitchTarget extends Target {

	private static final String thisComponent = DeviceType.SANSWITCH.getId();

	private String user = null;
	private String password = null;
	private String type = null;
	private String protocol = null;
	/**
	 * Starts as empty, but the shorter constructors pass null through, so getConfigLine checks for
	 * null.
	 */
	private String machineModel = "";
	private String[] systemIds = null;
	/**
	 * Created with capacity 2 in the main constructor, which every other constructor chains to, so
	 * it is never null after construction.
	 */
	private List<SapHanaBwaTarget> sapTargets = null;

	public SANSwitchTarget(String _host, String user, String password, String type, String protocol,
			String machineModel, String machineType, String machineSerial, String[] systemIds) {
		super(_host);
		this.user = user;
		this.password = password;
		this.type = type;
		this.protocol = protocol;
		this.machineModel = machineModel;
		// machineType and serial are inherited from Target; getMachineSerial and setMachineSerial
		// read and write that inherited serial.
		this.machineType = machineType;
		this.serial = machineSerial;
		this.systemIds = systemIds;
		sapTargets = new ArrayList<SapHanaBwaTarget>(2);
	}
	
	public SANSwitchTarget(String _host, String user, String password, String type, String protocol,
			String machineModel, String machineType, String machineSerial) {
		this (_host, user, password, type, protocol, machineModel, machineType, machineSerial, null);
	}

	public SANSwitchTarget(String _host, String user, String password, String type, String protocol) {
		this (_host, user, password, type, protocol, null, null, null, null);
	}

	public SANSwitchTarget(String _host, String user, String password, String type, String protocol,
			String[] systemIds) {
		this (_host, user, password, type, protocol, null, null, null, systemIds);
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
	
	/**
	 * Uses plain List behaviour: duplicates are accepted and add returns true. contains and remove
	 * match by equals, and remove drops only the first match.
	 */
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
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getMachineModel() {
		return machineModel;
	}

	public void setMachineModel(String machineModel) {
		this.machineModel = machineModel;
	}

	@Override
	public String getMachineType() {
		return machineType;
	}
	
	@Override
	public void setMachineType(String machineType) {
		this.machineType = machineType;	
	}
	
	public String getMachineSerial() {
		return serial;
	}
	
	public void setMachineSerial(String machineSerial) {
		this.serial = machineSerial;
	}
	
	public static SANSwitchTarget getTarget(String configLine) {
		String[] config = configLine.split(",");
		// Six fields suit a prefix-matched type, with system IDs at index 5. Nine fields suit
		// other types, with model, type and serial at indexes 5 to 7 and system IDs at 8.
		if (config.length == 6 || config.length == 9) {
			String aPassword = config[2].trim();
			String type = config[3].trim();
			String ibmmm = "";
			String ibmmt = "";
			String ibmms = "";
			// Takes the first space-separated word of the type and lower-cases it, so "Xyz 300"
			// gives "xyz" and the vendor test ignores case.
			String vendorType = type.split(" ")[0].toLowerCase();
			String systemdIds = null;
			if (vendorType.startsWith("brocade")) {
				systemdIds = config[5].trim();
			} else {
				ibmmm = config[5].trim();
				ibmmt = config[6].trim();
				ibmms = config[7].trim();
				systemdIds = config[8].trim();
			}
			try {
				aPassword = Alphabet.restore(aPassword);
				// "None" means no system IDs and leaves the array null; otherwise "a;b" becomes
				// {"a","b"}.
				if ("None".equals(systemdIds)) {
					return new SANSwitchTarget(config[0].trim(), config[1].trim(), aPassword, type,
							config[4].trim(), ibmmm, ibmmt, ibmms);
				} else {
					return new SANSwitchTarget(config[0].trim(), config[1].trim(), aPassword, type,
							config[4].trim(), ibmmm, ibmmt, ibmms, systemdIds.split(";"));
				}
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
		return DeviceType.SANSWITCH;
	}

	@Override
	public String getConfigLine() {
		final StringBuilder sb = new StringBuilder();
		sb.append(getHost());
		sb.append(",").append(user);
	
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
		// Applies the same vendor test as getTarget, so prefix-matched types omit the three
		// machine fields and round-trip as six fields.
		String vendorType = type.split(" ")[0].toLowerCase();
		if (!vendorType.startsWith("brocade")) {
			sb.append(",").append(machineModel == null ? "" : machineModel);        
			sb.append(",").append(machineType == null ? "" : machineType);
			sb.append(",").append(serial == null ? "" : serial); 
		}
		
		// Writing "None" instead of an empty field keeps the last field non-empty.
		// String.split(",") drops trailing empty strings, which would change the field count that
		// getTarget checks.
		if (systemIds == null || systemIds.length == 0) {
			sb.append(",").append("None");
		} else {
			sb.append(",").append(Util.join(systemIds, ";"));
		}

		return sb.toString();
	}
	
	/**
	 * Only notifies each linked target; this object's own list is not cleared here.
	 */
	public void removeAllSapHanaBwaAssociation() {
		for (SapHanaBwaTarget sapHanaBwaTarget : sapTargets) {
			sapHanaBwaTarget.removeSanswitchAssociation(this);
		}
	}
	
	/**
	 * Replaces every entry equal to oldSystemId in place, so any caller holding the array from
	 * getSystemIds sees the change. A null or empty array is left as is.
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
}
