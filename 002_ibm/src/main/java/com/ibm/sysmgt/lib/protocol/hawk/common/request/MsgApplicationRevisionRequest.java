package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the firmware application revision (type 0xF1, no data).
 */
public class MsgApplicationRevisionRequest extends HawkCmd {

	public MsgApplicationRevisionRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0xF1);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x03);
		setIsReadFlag(true);
	}
}
