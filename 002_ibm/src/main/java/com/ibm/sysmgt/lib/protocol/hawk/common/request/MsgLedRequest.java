package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Control the Disco, er, LEDs
 */
public class MsgLedRequest extends HawkCmd {
	
	protected byte ledId;
	protected byte ledState;

	/**
	 * LED ID selects which LED to set
	 */
	public static byte LED_ID_FAULT = 0x00;
	public static byte LED_ID_IDENT = 0x01;

	/**
	 * LED state allows you to set an LED to one of 3 different states.
	 */	
	public static byte LED_STATE_OFF = 0x00;
	public static byte LED_STATE_ON  = 0x01;
	/**
	 * 0x80 is out of byte range, so the cast gives -128.
	 */
	public static byte LED_STATE_BLINK = (byte)0x80;
	
	
	public MsgLedRequest(byte ledId, byte ledState){
			
		// The LED id, the state and the type byte make 3.
		setCmdLength ((byte)0x03);
		setCmdType   ((byte) 0xEE);			
		setLedId(ledId);
		setLedState(ledState);
		setResponseType((byte)0x01);		
		setIsReadFlag(false);				
	}

	public byte[] flattenCommandData(){
		
		_cmd_data = new byte[2];
		_cmd_data[0] = getLedId();
		_cmd_data[1] = getLedState();
		
		return _cmd_data;
	}
	
	protected void setLedId(byte id){
		ledId = id;
	}
	
	public byte getLedId(){
		return ledId;
	}
	
	protected void setLedState(byte state){
		ledState = state;
	}
	
	public byte getLedState(){
		return ledState;
	}
	
}//MsgLedRequest
