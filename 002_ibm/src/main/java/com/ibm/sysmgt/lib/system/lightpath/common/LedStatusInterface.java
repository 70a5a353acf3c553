/*
 * Read-only view of one LED's color, state, reason type and reason code.
 */
package com.ibm.sysmgt.lib.system.lightpath.common;

public interface LedStatusInterface {
	byte getColor();

	byte getState();

	byte getReasonType();

	short getReasonCode();
}
