package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the I/O voltage thresholds (type 0xE8, no data).
 */
public class MsgIOVoltageThresholdRequest extends HawkCmd {

	public MsgIOVoltageThresholdRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0xE8);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x03);
		setIsReadFlag(true);
	}
}
