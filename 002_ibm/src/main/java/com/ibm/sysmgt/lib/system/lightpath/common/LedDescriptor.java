/*
 * Immutable record of one LED-map entry from the BMC config: its LED index, the enclosing
 * LED-group's index, its position within that group, and the device name and instance. Only the
 * package-private constructor, called by BMCConfigure, sets the fields, so every instance's
 * -1/null defaults are overwritten.
 */
package com.ibm.sysmgt.lib.system.lightpath.common;

public class LedDescriptor {
	static final String COPYRIGHT = " Licensed Materials - Property of Example Vendor, (C) COPYRIGHT 2007 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	private short ledIndex = -1;
	
	private int groupIndex = -1;
	
	private int offset = -1;
	
	private String deviceName = null;
	
	private int deviceInstance = -1;
	
	LedDescriptor(short ledIndex, int groupIdex, int offset, String deviceName,
			int deviceInstance) {
		this.ledIndex = ledIndex;
		this.groupIndex = groupIdex;
		this.offset = offset;
		this.deviceName = deviceName;
		this.deviceInstance = deviceInstance;
	}

	public short getLedIndex() {
		return ledIndex;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	/**
	 * Zero-based position among the LED-map siblings of the same group.
	 */
	public int getOffset() {
		return offset;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public int getDeviceInstance() {
		return deviceInstance;
	}
	
	public String toString() {
		return "ledIndex:" + ledIndex + ", groupIndex:" + groupIndex + ", offset:" + offset
				+ ", deviceName:" + deviceName + ", deviceInstance:" + deviceInstance;
	}
}
