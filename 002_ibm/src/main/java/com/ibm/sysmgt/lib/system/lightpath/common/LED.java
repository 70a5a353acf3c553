package com.ibm.sysmgt.lib.system.lightpath.common;

/**
 * Plain mutable holder for one LED. The setters store values unchecked.
 */
public class LED {
	static final String COPYRIGHT = " Licensed Materials - Property of Example Vendor, (C) COPYRIGHT 2007 All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
	
	private short index;

	private byte location;

	private byte state;

	private byte blinkRate;

	private byte color;

	private String description;

	/**
	 * @return Returns the index.
	 */
	public short getIndex() {
		return index;
	}

	/**
	 * @param index
	 *            The index to set.
	 */
	public void setIndex(short index) {
		this.index = index;
	}

	/**
	 * @return Returns the location.
	 */
	public byte getLocation() {
		return location;
	}

	/**
	 * @param location
	 *            The location to set.
	 */
	public void setLocation(byte location) {
		this.location = location;
	}

	/**
	 * @return Returns the state.
	 */
	public byte getState() {
		return state;
	}

	/**
	 * @param state
	 *            The state to set.
	 */
	public void setState(byte state) {
		this.state = state;
	}

	/**
	 * @return Returns the blinkRate.
	 */
	public byte getBlinkRate() {
		return blinkRate;
	}

	/**
	 * @param blinkRate
	 *            The blinkRate to set.
	 */
	public void setBlinkRate(byte blinkRate) {
		this.blinkRate = blinkRate;
	}

	/**
	 * @return Returns the color.
	 */
	public byte getColor() {
		return color;
	}

	/**
	 * @param color
	 *            The color to set.
	 */
	public void setColor(byte color) {
		this.color = color;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("Led: ID = 0x");
		// Masking prints the index as unsigned hex, so index -1 shows as 0xffff, not 0xffffffff.
		buffer.append(Integer.toHexString(getIndex() & 0xFFFF));
		buffer.append(", Location = ");
		buffer.append(getLocation());
		buffer.append(", State = ");
		buffer.append(getState());
		buffer.append(", BlinkRate = ");
		// The blink rate prints unsigned (byte -56 shows 200), while location, state and color
		// print as signed decimals.
		buffer.append(getBlinkRate() & 0xFF);
		buffer.append(", Color = ");
		buffer.append(getColor());
		buffer.append(", Description = ");
		buffer.append(getDescription());

		return buffer.toString();
	}
}
