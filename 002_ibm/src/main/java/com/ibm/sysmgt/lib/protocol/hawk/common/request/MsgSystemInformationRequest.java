package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the system information (box id and firmware) (type 0x51, no data).
 */
public class MsgSystemInformationRequest extends HawkCmd {

	public MsgSystemInformationRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0x51);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x03);
		setIsReadFlag(true);
	}
}
