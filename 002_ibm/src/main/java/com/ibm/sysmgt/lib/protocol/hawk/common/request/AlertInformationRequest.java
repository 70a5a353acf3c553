package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for the next pending alert (answered with this type when none is pending) (type 0xA1, no data).
 */
public class AlertInformationRequest extends HawkCmd {

	public AlertInformationRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0xA1);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x03);
		setIsReadFlag(true);
	}
}
