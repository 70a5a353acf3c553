/*
 * Mutable bean of the SNMP fields that go with a notification; MonitoredSystemTracker fills the
 * machine fields from the primary system's properties. There is no validation: unset strings stay
 * null and the event type stays 0.
 */
package com.ibm.esa.notification;

/**
 * The SNMP trap fields of a notification: the machine it is about and the event.
 */
public class NotificationSNMPInfo {

	private String machineManufacturer;
	private String machineType;
	private String machineModel;
	private String machineSerialNo;
	private String ibmSaSysName;
	/**
	 * Stays 0 unless set.
	 */
	private int ibmSaEventType;
	private String ibmSaEventDesc;

	public String getMachineManufacturer() { return machineManufacturer; }
	public void setMachineManufacturer(String machineManufacturer) { this.machineManufacturer = machineManufacturer; }
	public String getMachineType() { return machineType; }
	public void setMachineType(String machineType) { this.machineType = machineType; }
	public String getMachineModel() { return machineModel; }
	public void setMachineModel(String machineModel) { this.machineModel = machineModel; }
	public String getMachineSerialNo() { return machineSerialNo; }
	public void setMachineSerialNo(String machineSerialNo) { this.machineSerialNo = machineSerialNo; }
	public String getIbmSaSysName() { return ibmSaSysName; }
	public void setIbmSaSysName(String ibmSaSysName) { this.ibmSaSysName = ibmSaSysName; }
	public int getIbmSaEventType() { return ibmSaEventType; }
	public void setIbmSaEventType(int ibmSaEventType) { this.ibmSaEventType = ibmSaEventType; }
	public String getIbmSaEventDesc() { return ibmSaEventDesc; }
	public void setIbmSaEventDesc(String ibmSaEventDesc) { this.ibmSaEventDesc = ibmSaEventDesc; }

	/**
	 * Type and model are joined without a space, so type "2107" and model "961" print as
	 * "2107961"; unset fields print as "null".
	 */
	public String toString() {
		return "[" + machineManufacturer + " " + machineType + machineModel + " " + machineSerialNo + " " + ibmSaSysName
				+ " type " + ibmSaEventType + ": " + ibmSaEventDesc + "]";
	}
}
