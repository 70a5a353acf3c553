package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the I/O voltage alert status (type 0xAB, no data).
 */
public class AlertIOVoltageRequest extends HawkCmd {

	public AlertIOVoltageRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0xAB);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x04);
		setIsReadFlag(true);
	}
}
