/*
 * Decodes a status packet in its constructor. It rejects any length other than
 * BOFM_STATUS_PACKET_SIZE and any status or action outside its name table, so the getStatusString
 * and getActionString lookups stay in range for parsed values. toString joins the named status and
 * action with the percentage, session ID and error text.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

/**
 * Parses the 304 byte status response: the status byte, action,
 * percentage, session ID and error string.
 */
public class BOFMStatus implements BOFMConstants{

	protected int status, action, percent, sessionID;
	protected String error = null;


	public BOFMStatus(byte[] in) throws DataInvalidException{
		if(in.length != BOFM_STATUS_PACKET_SIZE)
			throw new DataInvalidException("Invalid BOFM status packet - not 304 bytes");
		// Java bytes are signed, so raw values above 127 read as negative and fail the lower-bound
		// check.
		status = in[0];
		if(status < 0 || status >= BOFM_STATUS.length)
			throw new DataInvalidException("Invalid BOFM status packet: Invalid status");
		action = in[1];
		if(action < 0 || action >= BOFM_ACTION.length)
			throw new DataInvalidException("Invalid BOFM status packet: Invalid action");
		// Only 0 to 100, inclusive, is accepted.
		percent = in[2];
		if(percent < 0 || percent > 100)
			throw new DataInvalidException("Invalid BOFM status packet: Invalid percentage");
		// The session ID is taken as a signed byte with no range check.
		sessionID = in[3];
		// The error text fills the 300 bytes after the four header bytes, which covers the rest of
		// the packet. It is decoded with the platform default charset and trimmed.
		error = new String(in, 4, 300).trim();
	}


	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("Status: "+getStatusString()+"\n");
		sb.append("\tAction: "+getActionString()+"\n");
		sb.append("\tPercent Complete: "+percent+"\n");
		sb.append("\tSession ID: "+sessionID+"\n");
		sb.append("\tError Str: "+error+"\n");
		return sb.toString();
	}

	public int getAction(){
		return action;

	}
	public String getActionString(){
		return BOFM_ACTION[action];
	}
	protected void setAction(byte action){
		this.action = action;
	}
	public String getError(){
		return error;
	}
	protected void setError(String error){
		this.error = error;
	}
	public int getPercent(){
		return percent;
	}
	protected void setPercent(byte percent){
		this.percent = percent;
	}
	public int getSessionID(){
		return sessionID;
	}
	protected void setSessionID(int sessionID){
		this.sessionID = sessionID;
	}
	public int getStatus(){
		return status;
	}
	public String getStatusString(){
		return BOFM_STATUS[status];
	}
	protected void setStatus(int status){
		this.status = status;
	}


}
