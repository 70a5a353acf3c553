package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Asks the service processor for which LEDs blink (type 0xEC, no data).
 */
public class MsgLedBlinkRequest extends HawkCmd {

	public MsgLedBlinkRequest() {
		// the type byte only
		setCmdLength((byte) 0x01);
		setCmdType((byte) 0xEC);
		_cmd_data = new byte[0];
		setResponseType((byte) 0x03);
		setIsReadFlag(true);
	}
}
