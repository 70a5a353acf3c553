package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.util.debug.ASMLog;

/**
 * Incredibly less complicated than the set 
 *  (has one less data member)
 */
public class AlertResetWatchdogRequest extends HawkCmd {

	protected byte watchdogId;
	
	/**
	 * These ids are ints while the constructors take a byte, so callers must cast.
	 */
	public static final int WATCHDOG_ID_POST 				 = 0x00;
	public static final int WATCHDOG_ID_OS 	     	     = 0x01;
	public static final int WATCHDOG_ID_APPLICATION_CALLBACK = 0x02;
	
	/**
	 * Leaves length, type, response type and read flag at zero.
	 */
	public AlertResetWatchdogRequest(){
	}	

	/**
	 * While this constructor is public, it's meant to be used by the AlertSetWatchdogRequest only, I think.
	 * So the cmd length and byte parsing/formatting command is defaulted to where you would want it set to 
	 *  be specified as if you were sending the set watchdog message
	 * @see com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertSetWatchdogRequest
	 * @param watchdogId
	 */
	public AlertResetWatchdogRequest(byte watchdogId){
		
		// cmd length is length of the data + 1
		setCmdLength((byte)2);
		setCmdType((byte) 0xAD);
		setWatchdogID(watchdogId);
		
		// AlertSetWatchdogRequest replaces this response type and the length after calling this
		// constructor.
		setResponseType((byte)0x03);
		setIsReadFlag(true);
	}
	
	public byte[] flattenCommandData(){		
		try{
			_cmd_data = new byte [1];
			_cmd_data[0] = getWatchdogID();
		}
		catch (ArrayIndexOutOfBoundsException oobe){
			ASMLog.error.println("AlertResetWatchdogRequest:flattenCommandData() caught exception " + oobe);
		}
		return _cmd_data;
		
	}
	
	public byte getWatchdogID(){
		return watchdogId;
	}
	
	public void setWatchdogID(byte watchdog_id){
		watchdogId = watchdog_id;
	}
}
