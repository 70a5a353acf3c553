/*
 * Byte codes for where an LED sits; BMCConfigure maps config location strings onto them.
 */
package com.ibm.sysmgt.lib.system.lightpath.common;

public interface LedLocation {
	byte Unknown = 0x00;

	byte FrontPanel = 0x01;

	byte LightpathCard = 0x02;

	byte Planar = 0x03;

	byte FRU = 0x04;

	byte RearPanel = 0x05;
}
