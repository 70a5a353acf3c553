/*
 * Builds the alert acknowledgement command, type 0xA1, whose only data byte is the alert ID, so
 * the fixed length 2 is that byte plus the type byte.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/**
 * Acknowledge an alert. 
 */

public class AlertInformationAcknowledgement extends HawkCmd {

	protected byte alertId;
	
	public AlertInformationAcknowledgement (byte alertId){
		
		setAlertID (alertId);
		
		// cmd length is length of the data + 1
		setCmdLength ((byte)2);
		
		// setCmdType also sets the expected response command type to 0xA1.
		setCmdType((byte) 0xA1);		
		
		setResponseType((byte)0x01);
		setIsReadFlag(false);		
	}
	
	/**
	 * Rebuilds _cmd_data on each call, so an ID changed through setAlertID after construction is
	 * still sent.
	 */
	public byte[] flattenCommandData(){
		_cmd_data = new byte [1];
		_cmd_data[0] = getAlertID();
		return _cmd_data;
	}
	
	public byte getAlertID(){
		return (alertId);
	}
	
	public void setAlertID(byte alert_id){
		alertId = alert_id;
	}
	
}//AlertInformationAcknowledgement
