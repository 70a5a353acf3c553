/*
 * Decodes a support-information record into six capability flags, three BAM values and a
 * variable-length array of BOFMPortSupportInformation entries. convertToFields drives the work. It
 * reads the device count straight from the input, builds the field list through initDataStructure,
 * lets BOFMUtil.populateDataStructure fill the list from the bytes, and copies the values back
 * with populateFields. setDevicePortInfo resets deviceCount to the array length whenever the array
 * changes.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.ArrayList;

/**
 * The BOFMSupportInfomartion defined the support information
 */

public class BOFMSupportInfomartion extends AbstractEntry
{
	// data members
	private boolean isBladePresent;
	private boolean isCommunicationCheck;

	private boolean isBMCSupport;
	private boolean isBIOSSupport;
	private boolean isAllDevicesSupport;
	private boolean isPermitUpdate;

	private int bamVersion;
	private int bamLevel;
	private int bamStatus;
		
	/**
	 * setDevicePortInfo keeps this equal to devicePortInfo.length. It differs only inside
	 * convertToFields, where it is set from the input before the array is parsed.
	 */
	private int deviceCount;
	// Note: keep the dataStructure of BOFMSupportInformation, set the deviceCount by hand
	private BOFMPortSupportInformation[] devicePortInfo;
	
	/**
	 * 
	 * Constructor of BOFMSupportInformation
	 */
	public BOFMSupportInfomartion() throws SPException {
		init();
	}

	public BOFMSupportInfomartion(byte[] data) throws SPException
	{
		init();
		convertToFields(data);
	}
	
	/**
	 * Starting with an empty array makes deviceCount 0 and keeps getDevicePortInfo from returning
	 * null before any data is parsed.
	 */
	private void init()
	{
		setDevicePortInfo(new BOFMPortSupportInformation[0]);
	}
	
	public void setBladePresent(boolean isBladePresent)
	{
		this.isBladePresent = isBladePresent;
	}

	public boolean isBladePresent()
	{
		return isBladePresent;
	}
	
	public void setCommunicationCheck(boolean isCommunicationCheck)
	{
		this.isCommunicationCheck = isCommunicationCheck;
	}

	public boolean isCommunicationCheck()
	{
		return isCommunicationCheck;
	}
	
	public void setBMCSupport(boolean isBMCSupport)
	{
		this.isBMCSupport = isBMCSupport;
	}

	public boolean isBMCSupport()
	{
		return isBMCSupport;
	}
	
	
	public void setBIOSSupport(boolean isBIOSSupport)
	{
		this.isBIOSSupport = isBIOSSupport;
	}

	public boolean isBIOSSupport()
	{
		return isBIOSSupport;
	}
	
	public void setAllDevicesSupport(boolean isAllDevicesSupport)
	{
		this.isAllDevicesSupport = isAllDevicesSupport;
	}

	public boolean isAllDevicesSupport()
	{
		return isAllDevicesSupport;
	}
	
	public void setPermitUpdate(boolean isPermitUpdate)
	{
		this.isPermitUpdate = isPermitUpdate;
	}

	public boolean isPermitUpdate()
	{
		return isPermitUpdate;
	}
	
	public int getBamLevel() {
		return bamLevel;
	}

	public void setBamLevel(int bamLevel) {
		this.bamLevel = bamLevel;
	}

	public int getBamStatus() {
		return bamStatus;
	}

	public void setBamStatus(int bamStatus) {
		this.bamStatus = bamStatus;
	}
	
	public int getBamVersion() {
		return bamVersion;
	}

	public void setBamVersion(int bamVersion) {
		this.bamVersion = bamVersion;
	}

	private void setDeviceCount(int deviceCount) {
		this.deviceCount = deviceCount;
	}
	
	public int getDeviceCount() {
		return deviceCount;
	}
	
	/**
	 * Taking the count from the array keeps the two in step; a null array throws
	 * NullPointerException here.
	 */
	public void setDevicePortInfo(BOFMPortSupportInformation[] devicePortInfo) {
		this.devicePortInfo = devicePortInfo;
		setDeviceCount(devicePortInfo.length);
	}

	public BOFMPortSupportInformation[] getDevicePortInfo() {
		return devicePortInfo;
	}

	@Override
	protected void initDataStructure() throws SPException
	{
		dataStructure = new ArrayList<FieldInfo>();
		
		// The first seven entries share false as their third argument. Their widths 1, 1, 1, 1, 1,
		// 1, 2 add up to 8, and their last arguments run 0 to 6, each starting where the previous
		// entry ends. The entries after them are marked true.
		dataStructure.add(new FieldInfo("isBladePresent", new Boolean(isBladePresent), false, 1, 0)); 
		dataStructure.add(new FieldInfo("isCommunicationCheck", new Boolean(isCommunicationCheck), false, 1, 1)); 
		dataStructure.add(new FieldInfo("isBMCSupport", new Boolean(isBMCSupport), false, 1, 2));
		dataStructure.add(new FieldInfo("isBIOSSupport", new Boolean(isBIOSSupport), false, 1, 3));
		dataStructure.add(new FieldInfo("isAllDevicesSupport", new Boolean(isAllDevicesSupport), false, 1, 4));
		dataStructure.add(new FieldInfo("isPermitUpdate", new Boolean(isPermitUpdate), false, 1, 5));
		dataStructure.add(new FieldInfo("RESERVED", new Integer(0), false, 2, 6));
		dataStructure.add(new FieldInfo("RESERVED", new Integer(0), true, 1, 1));
		
		dataStructure.add(new FieldInfo("bamVersion", new Integer(bamVersion),
				true, 1, 1));
		dataStructure.add(new FieldInfo("bamLevel", new Integer(bamLevel),
				true, 1, 1));
		dataStructure.add(new FieldInfo("bamStatus", new Integer(bamStatus),
				true, 1, 1));
		
		dataStructure.add(new FieldInfo("deviceCount", new Integer(getDeviceCount()), 
				true, 1, 1));	
		// With the count of 0 left by init, this entry describes no ports, which is why
		// convertToFields sets the count first.
		dataStructure.add(new FieldInfo("devicePortInfo", getDevicePortInfo(), 
				true, 4, getDeviceCount()));		
	}

	@Override
	protected void populateFields() throws SPException
	{
		setBladePresent(((Boolean)(dataStructure.get(0).getFieldValue())).booleanValue());
		setCommunicationCheck(((Boolean)(dataStructure.get(1).getFieldValue())).booleanValue());
		setBMCSupport(((Boolean)(dataStructure.get(2).getFieldValue())).booleanValue());
		setBIOSSupport(((Boolean)(dataStructure.get(3).getFieldValue())).booleanValue());
		setAllDevicesSupport(((Boolean)(dataStructure.get(4).getFieldValue())).booleanValue());
		setPermitUpdate(((Boolean)(dataStructure.get(5).getFieldValue())).booleanValue());
		
		// Indices 6 and 7 are the RESERVED entries and are skipped; indices 8 to 12 follow the
		// order in initDataStructure.
		setBamVersion(((Integer)(dataStructure.get(8).getFieldValue())).intValue());
		setBamLevel(((Integer)(dataStructure.get(9).getFieldValue())).intValue());
		setBamStatus(((Integer)(dataStructure.get(10).getFieldValue())).intValue());
		
		// setDevicePortInfo on the next line overwrites this count with the length of the parsed
		// array.
		setDeviceCount(((Integer)(dataStructure.get(11).getFieldValue())).intValue());
		setDevicePortInfo((BOFMPortSupportInformation[])(dataStructure.get(12).getFieldValue()));
	}
	
	@Override
	public void convertToFields(byte[] data) throws SPException {
		
		// byte 5 holds the device count, which sizes the port info field
		setDeviceCount(BOFMUtil.convertByteToUInt(data[5]));
		
		// initDataStructure takes the devicePortInfo repeat count from getDeviceCount(), so with
		// data[5] equal to 3 the field list describes 3 port entries. Data shorter than 6 bytes
		// fails earlier with ArrayIndexOutOfBoundsException.
		initDataStructure();
		
		ArrayList<FieldInfo> dataStructure = BOFMUtil.populateDataStructure(
				data, this.dataStructure);
		
		// The local list shadows the field until it is stored back here. populateFields reads from
		// the field, so this assignment must come first.
		this.dataStructure = dataStructure;
		populateFields();
	}	
}
