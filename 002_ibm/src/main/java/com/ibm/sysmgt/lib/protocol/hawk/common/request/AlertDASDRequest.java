package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the disk (DASD) alert status (type 0xA5, no data).
 */
public class AlertDASDRequest extends HawkCmd {

	public AlertDASDRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0xA5);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x04);
		setIsReadFlag(true);
	}
}
