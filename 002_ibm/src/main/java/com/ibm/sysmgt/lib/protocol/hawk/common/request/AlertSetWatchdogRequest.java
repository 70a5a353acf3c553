package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.util.debug.ASMLog;

/**
 * Create a set watchdog cmd. 
 * Watchdog id is only valid within a blade's scope (that is, not blade generic). 
 *  Hence the watchdog id member variable is protected.
 */
public class AlertSetWatchdogRequest extends AlertResetWatchdogRequest {

	protected int interval;
	
	/**
	 * Watchdog ids of 0x00, 0x01, and 0x02 (callback) are defined in AlertResetWatchdogRequest.
	 * @param watchdogId
	 * @param interval
	 */
	public AlertSetWatchdogRequest(byte watchdogId, int interval){
		
		super (watchdogId);
		// Replaces the super length of 2. The watchdog id, two interval bytes and the type byte
		// make 4.
		setCmdLength((byte)0x04);
		setCmdType   ((byte) 0xAD);
		setInterval  (interval);
		// Replaces the response type 3 set by the super constructor.
		setResponseType((byte)0x04);
		setIsReadFlag(true);
	}	
	
	public byte[] flattenCommandData(){
		
		// format:
		// 1st byte is Watchdog ID
		// 2nd byte is first byte of interval, 3rd byte is second byte of interval
		try{
			_cmd_data = new byte[3];
			_cmd_data[0] = getWatchdogID();
			// The interval is cut to 16 bits, so 70000 is sent as 4464 (70000 - 65536).
			byte [] highlow = UtilityFormatter.convertShortToBytes((short)getInterval());
			_cmd_data[1] = highlow[0];
			_cmd_data[2] = highlow[1];
		}
		catch (ArrayIndexOutOfBoundsException oobe){
			ASMLog.error.println("AlertSetWatchdogRequest:flattenCommandData() caught exception " + oobe);
		}	
		return _cmd_data;
		
	}
	
	public int getInterval(){
		return interval;
	}
	
	public void setInterval(int interval){
		this.interval = interval;
	}

}
