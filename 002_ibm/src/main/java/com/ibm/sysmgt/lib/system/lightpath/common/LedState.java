/*
 * Byte codes for an LED's on/off/blinking state; zero means Unknown.
 */
package com.ibm.sysmgt.lib.system.lightpath.common;

public interface LedState {
	byte Unknown = 0x00;

	byte On = 0x01;

	byte Off = 0x02;

	byte Blinking = 0x03;
}
