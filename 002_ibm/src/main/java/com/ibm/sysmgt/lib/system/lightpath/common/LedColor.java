/*
 * Byte codes for LED colors, with zero meaning Unknown.
 */
package com.ibm.sysmgt.lib.system.lightpath.common;

public interface LedColor {
	byte Unknown = 0x00;

	byte Red = 0x01;

	byte Orange = 0x02;

	byte Yellow = 0x03;

	byte Green = 0x04;

	byte Blue = 0x05;
}
