package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the voltage thresholds (type 0xEA, no data).
 */
public class MsgVoltageThresholdRequest extends HawkCmd {

	public MsgVoltageThresholdRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0xEA);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x03);
		setIsReadFlag(true);
	}
}
