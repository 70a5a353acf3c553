package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the system UUID (type 0x13, no data).
 */
public class MsgReadSystemUUIDRequest extends HawkCmd {

	public MsgReadSystemUUIDRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0x13);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x03);
		setIsReadFlag(true);
	}
}
