/*
 * Wraps caller-supplied raw bytes as command type 0xED; setCmdData copies the array, so later
 * changes to the caller's array do not reach the command.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * LED control command for the Hawk Interface, sent with
 *  caller-supplied raw command data.
 */
public class MsgLedControlRequest extends HawkCmd {

	public MsgLedControlRequest(byte[] cmdData){
		// Counts the data plus two, e.g. 3 data bytes give length 5; a null array throws here.
		setCmdLength  ((byte)(2+cmdData.length));	
		setCmdType    ((byte)0xED);
		setCmdData    (cmdData);
		setIsReadFlag (true);
		setResponseType((byte)0x03);
	}
	
	public String toString(){
		return (new String("MsgLEDControlRequest"));
	}
	
	/**
	 * Reads length and type from the first two bytes and stores empty data; input shorter than two
	 * bytes throws ArrayIndexOutOfBoundsException.
	 */
	public void getCmdFromBytes(byte [] cmd_bytes) throws CmdInvalidException {
		setCmdLength(cmd_bytes[0]);
		setCmdType(cmd_bytes[1]);
		setCmdData(new byte[0]);
	}
}//MsgLedControlRequest
