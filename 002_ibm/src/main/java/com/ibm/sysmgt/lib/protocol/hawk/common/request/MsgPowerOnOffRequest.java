/*
 * Builds the power command, type 0xF0, whose single data byte is the value given to the
 * constructor or setPowerRequest, normally POWER_OFF (0) or POWER_ON (1).
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Request to power the system on or off. 
 */
public class MsgPowerOnOffRequest extends HawkCmd {

	/**
	 * The constructor always replaces this -1 through setPowerRequest.
	 */
	protected byte powerRequest = -1;
	
	public static final byte POWER_OFF = 0;
	public static final byte POWER_ON  = 1;
	
	public MsgPowerOnOffRequest(byte powerRequest){
			
		// cmd length is length of the data + 1
		setCmdLength ((byte)2);
		setCmdType   ((byte) 0xF0);		
		setPowerRequest(powerRequest);
		
		setResponseType((byte)0x01);
		setIsReadFlag(false);				
	}
	
	public byte[] flattenCommandData(){
		
		_cmd_data = new byte[1];
		_cmd_data[0] = getPowerRequest();
		
		// getCmdData returns the array just filled, because _cmd_data is no longer null and no
		// second flatten runs.
		return getCmdData();
	}
	
	public void setPowerRequest(byte power_request){
		powerRequest = power_request;
	}
	
	public byte getPowerRequest(){
		return powerRequest;
	}
	
	
}
