package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the list of voltages (type 0xE9, no data).
 */
public class MsgVoltageListRequest extends HawkCmd {

	public MsgVoltageListRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0xE9);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x03);
		setIsReadFlag(true);
	}
}
