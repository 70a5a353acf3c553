package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the processor information (type 0xEB, no data).
 */
public class MsgCPUInformationRequest extends HawkCmd {

	public MsgCPUInformationRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0xEB);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x03);
		setIsReadFlag(true);
	}
}
