package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the voltage alert status (type 0xA6, no data).
 */
public class AlertVoltageRequest extends HawkCmd {

	public AlertVoltageRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0xA6);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x04);
		setIsReadFlag(true);
	}
}
