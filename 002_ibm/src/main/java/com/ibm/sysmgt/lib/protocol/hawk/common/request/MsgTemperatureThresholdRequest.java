package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the temperature thresholds (type 0xE0, no data).
 */
public class MsgTemperatureThresholdRequest extends HawkCmd {

	public MsgTemperatureThresholdRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0xE0);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x03);
		setIsReadFlag(true);
	}
}
