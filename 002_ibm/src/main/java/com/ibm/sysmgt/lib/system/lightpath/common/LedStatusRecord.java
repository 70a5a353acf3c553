/*
 * Mutable holder for one LED's status that implements LedStatusInterface, with setters so a
 * provider can fill it field by field. Until they are set, color, state and reason type read as
 * their Unknown code (0), and reason code reads as 0.
 */
package com.ibm.sysmgt.lib.system.lightpath.common;

public class LedStatusRecord implements LedStatusInterface {
	static final String COPYRIGHT = " Licensed Materials - Property of Example Vendor, (C) COPYRIGHT 2007 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	private byte color = LedColor.Unknown;

	private byte state = LedState.Unknown;

	private byte reasonType = LedReasonType.Unknown;

	private short reasonCode = 0x0;

	public byte getColor() {
		return this.color;
	}

	public byte getState() {
		return this.state;
	}

	public byte getReasonType() {
		return this.reasonType;
	}

	public short getReasonCode() {
		return this.reasonCode;
	}

	public void setColor(byte color) {
		this.color = color;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public void setReasonType(byte reasonType) {
		this.reasonType = reasonType;
	}

	public void setReasonCode(short reasonCode) {
		this.reasonCode = reasonCode;
	}
}
