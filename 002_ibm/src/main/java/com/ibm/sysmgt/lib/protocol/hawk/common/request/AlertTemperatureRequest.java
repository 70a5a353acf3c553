package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the temperature alert status (type 0xA4, no data).
 */
public class AlertTemperatureRequest extends HawkCmd {

	public AlertTemperatureRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0xA4);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x04);
		setIsReadFlag(true);
	}
}
