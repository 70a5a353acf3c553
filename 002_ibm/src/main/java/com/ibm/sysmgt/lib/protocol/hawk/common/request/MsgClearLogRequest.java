package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for clearing the error log (type 0x92, no data).
 */
public class MsgClearLogRequest extends HawkCmd {

	public MsgClearLogRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0x92);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x01);
		setIsReadFlag(false);
	}
}
