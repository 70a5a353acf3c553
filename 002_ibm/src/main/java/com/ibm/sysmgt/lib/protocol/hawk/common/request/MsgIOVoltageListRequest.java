package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the list of I/O voltages (type 0xE7, no data).
 */
public class MsgIOVoltageListRequest extends HawkCmd {

	public MsgIOVoltageListRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0xE7);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x03);
		setIsReadFlag(true);
	}
}
