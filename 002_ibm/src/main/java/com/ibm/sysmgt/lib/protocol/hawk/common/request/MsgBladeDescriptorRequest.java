package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the blade descriptor (type 0x54, no data).
 */
public class MsgBladeDescriptorRequest extends HawkCmd {

	public MsgBladeDescriptorRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0x54);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x03);
		setIsReadFlag(true);
	}
}
