package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the next older entry of the error log (type 0x93, no data).
 */
public class MsgReadNextLogRequest extends HawkCmd {

	public MsgReadNextLogRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0x93);
		setExpectedCmdType((byte) 0x90);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x04);
		setIsReadFlag(true);
	}
}
