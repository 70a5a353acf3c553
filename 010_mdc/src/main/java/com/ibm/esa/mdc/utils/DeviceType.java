package com.ibm.esa.mdc.utils;

/**
 * This Enum class is storing all device types that MDCR supports.
 * 
 */
public enum DeviceType {
	SMCLI("SMCLI", true), SANSWITCH("SANSWITCH", true), SVC("SVC", true), //
	 XIV("XIV", true), TS3500("TS3500", true), //
	PROTECTIER("PROTECTIER", true), BLADECENTER("BLADECENTER", false), IBMI(
			"IBMI", false), //
	SYSTEMX("SYSTEMX", true), POWERSYSTEM("POWERSYSTEM", true), DSCLI(
			"DSCLI", false), //
	NSERIES("NSERIES", false), LIBRARYMANAGER("LIBRARYMANAGER", false), HMC(
			"HMC", false), //
	FSM("FSM", false),ESXI("ESXI", false), SYSTEMZ("SYSTEMZ", true), SAPHANABWA("SAPHANABWA", false);

	private String id;
	private boolean SupportPSC;

	private DeviceType(String id, boolean SupportPSC) {
		this.id = id;
		this.SupportPSC = SupportPSC;
	}

	/**
	 * Returns the name of the device type
	 * 
	 * @return the name of the Enum object
	 */
	public String getId() {
		return id;
	}

	/**
	 * Returns the status of support PSC for device type
	 * 
	 * @return the status of support PSC - boolean
	 */
	public boolean isSupportPSC() {
		return SupportPSC;
	}
}
