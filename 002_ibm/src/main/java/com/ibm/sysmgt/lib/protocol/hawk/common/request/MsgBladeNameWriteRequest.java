package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.util.debug.ASMLog;

/**
 * Same behavior but different response type and cmd type, so extend from WriteSystemName and
 *  overwrite those two variables
 */
public class MsgBladeNameWriteRequest extends MsgWriteSystemNameRequest {
	
	public MsgBladeNameWriteRequest(String bladeName){
		
		// The super constructor sets the length and the name data. Only the type and response type
		// are replaced below.
		super(bladeName);
		
		// This also resets the expected type to 0x53.
		setCmdType   ((byte) 0x53);				
		setResponseType((byte)0x01);			
	}
	
	/**
	 * print out the command details, for debugging purposes
	 */
	public void printCmd(){
		ASMLog.verbose.println("Cmd Length:  " + this.getCmdLength());		
		ASMLog.verbose.println("Cmd Type ID: "	+ this.getCmdType());
		ASMLog.verbose.println("Blade Name:  " + getSystemName());
	}
	
}//MsgBladeNameWriteRequest
