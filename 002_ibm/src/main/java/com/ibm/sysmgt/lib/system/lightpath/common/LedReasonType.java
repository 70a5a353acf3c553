/*
 * Byte codes for why an LED is lit; zero means Unknown.
 */
package com.ibm.sysmgt.lib.system.lightpath.common;

public interface LedReasonType {
	byte Unknown = 0x00;

	byte LEDIdentifier = 0x01;

	byte SensorID = 0x02;

	byte ManuallyControlled = 0x03;

	byte BIOS = 0x04;
}
