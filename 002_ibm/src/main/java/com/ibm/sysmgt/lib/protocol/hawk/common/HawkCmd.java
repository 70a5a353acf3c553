package com.ibm.sysmgt.lib.protocol.hawk.common;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertDescriptor;
import com.ibm.util.debug.ASMLog;

import java.io.Serializable;

/**
 * When received from HAWK Interface:
 * The first byte is the length, so the true command data length 
 * is 2nd byte down to the length. 
 * 2nd byte is the cmd type id so real data starts at 3rd byte.
 * 
 * When creating outgoing msg to HAWK Interface, the length byte,
 *  msg type byte and data are packed by getFormattedCommandBytes().
 */
public abstract class HawkCmd implements Serializable {
	
	private static final long serialVersionUID = -7115237879784978005L;
	
	/**  Command length*/
	protected byte _cmd_length;  // deal with unsigned or convert
	/** Command type. Not assumed to be response type if it's being received. */ 
	protected byte _cmd_type;
	/** Raw command data */
	protected byte [] _cmd_data;
	/** Response type if expecting a response */
	protected byte _response_type;
	/** Is read if expecting a response */
	protected boolean _is_read;
	/** Expected command type of response if expecting a response */ 
	protected byte _expected_cmd_type;
	
	/**
	 * retrieve a properly formatted byte array ready to send to
	 *  the HAWK Interface. 
	 * @return
	 */
	public byte [] getFormattedCommandBytes(){
		
		// Subclasses that override flattenCommandData rebuild _cmd_data here, so the data is
		// refreshed on every send. If the base version runs while _cmd_data is null, the next line
		// throws NullPointerException.
		byte [] cmd_bytes  = this.flattenCommandData();
		// The length byte counts the type byte plus the data. For example, 1 data byte gives
		// buffer[0] = 2, which matches the setCmdLength(2) calls in subclasses. More than 253 data
		// bytes do not fit, and the arraycopy throws.
		byte [] buffer 	   = new byte[255]; // Use of 255 is ad hoc.
		// Length does NOT include Null Terminator
		buffer[0] = (byte)(cmd_bytes.length+1);
		// Pack CMD byte
		buffer[1] = this.getCmdType();
		
		// Copy in command data bytes
		System.arraycopy(cmd_bytes,0,buffer,2,cmd_bytes.length);
		
		// yes, this includes some ethereal bytes that should be cut out of 
		//  the final product.
		// BUT remember: It's up to CMT to do that, which it does via 
		//  length bytes.
		return buffer;		
	}
	
	/**
	 * Flatten out the command data to be sent rather than using the
	 *  cmd_data member variable, because cmd_data may have extra bytes
	 *  in it that won't be meant to be sent (depending on how the flatten
	 *  was done)
	 * @return properly formed and formatted byte array for the given command, as per HAWK Specification
	 */
	public byte [] flattenCommandData(){
		
		// just return the cmd_data member variable
		// child classes should overwrite this.
		return _cmd_data;
	}
	
	/**
	 * For response processing - 
	 * This convenience method allows cmd response to be handled in 
	 *  preferred manner. 
	 * Implementing class should set all member variables from the given
	 *  byte array as per the HAWK specification. CmdLen and CmdType should
	 *  be set. Cmd Data should *not* be set (in case you need to 
	 *  parse the data beforehand; you can then set the data manually).
	 *  Also, response types and expect cmd type will not be used, y'know. 
	 * @param cmd_bytes
	 * @throws CmdInvalidException
	 */
	public void getCmdFromBytes(byte [] cmd_bytes) throws CmdInvalidException{
		
		// Don't expect anything in here
	}	
	
	/**
	 * print out the command details, for debugging purposes
	 */
	public void printCmd(){
		// Both values print as signed bytes, so a type of 0xA1 shows as -95.
		ASMLog.verbose.println("Cmd Length:  " + this.getCmdLength());		
		ASMLog.verbose.println("Cmd Type ID: "	+ this.getCmdType());
	}
	
	/**
	 * Basic setter for the Command Type ID. Protected.
	 * Also sets the expected cmd type, at the same time
	 * @param cmd_type
	 */
	protected void setCmdType(byte cmd_type){
		// The expected type is overwritten as well. A subclass that needs a different expected
		// type must call setExpectedCmdType after this.
		_cmd_type = cmd_type;
		setExpectedCmdType(cmd_type);
	}
		
	/**
	 * Basic getter for the Command Type ID. Public.
	 * @return
	 */
	public byte getCmdType(){
		return _cmd_type;
	}
	
	/**
	 * Basic setter for the Expected Command Type ID, if a response is expected
	 * @param expected_cmd_type
	 */
	protected void setExpectedCmdType(byte expected_cmd_type){
		_expected_cmd_type = expected_cmd_type;
	}
	
	/**
	 * Basic getter for the expected return cmd type
	 * @return
	 */
	public byte getExpectedCmdType(){
		return _expected_cmd_type;
	}
	
	/**
	 * Basic setter for command length
	 * @param len
	 */
	protected void setCmdLength(byte len){
		_cmd_length = len;
	}
	
	/**
	 * Basic getter for command length
	 * @return
	 */
	public byte getCmdLength(){
		// This is a signed byte, so lengths above 127 read as negative unless masked with 0xFF.
		return _cmd_length;
	}

	/**
	 * Basic setter for command data. Protected.
	 * Pulled out of send command to support the idea of
	 *  a hawk command that can be used to register us on the
	 *  HawkInterface, but not actually to send out a hawk command.
	 *  This is so we can get some other attribute data. 
	 * @param cmd_data
	 */
	protected void setCmdData(byte [] cmd_data){
		// Stores a copy, so later changes to the caller's array are not sent. A null argument
		// throws NullPointerException.
		_cmd_data = new byte[cmd_data.length];
		System.arraycopy(cmd_data, 0, _cmd_data, 0, cmd_data.length);
	}
	
	/**
	 * Basic getter for command data. Public.
	 * @return
	 */
	public byte [] getCmdData(){
		// cmd_data must be set at least once by flatten
		//  call before you can getCmdData()
		if (_cmd_data == null)
			this.flattenCommandData();
		// The flatten result is discarded, so this is non-null only when an override assigns
		// _cmd_data. The base flattenCommandData leaves it null.
		return _cmd_data;
	}
	
	/**
	 * Alert commands should override this function and return the 
	 *  proper alert descriptor. The default implementation throws an
	 *  exception - some people might think this is harsh. 
	 * @return
	 * @throws CmdUnsupportedException
	 */
	public HawkAlertDescriptor getAlertDescriptor() throws CmdUnsupportedException{
		// Callers that ask any command for a descriptor must handle this exception.
		throw new CmdUnsupportedException();
	}
	
	/**
	 * Basic setter for the response type
	 * @param response_type
	 */	
	protected void setResponseType(byte response_type){
		_response_type = response_type;
	}
	
	/**
	 * Basic getter for the response type 
	 * @return
	 */
	public byte getResponseType(){
		return _response_type;
	}
	
	/**
	 * Basic setter for the is read flag (typically only used by requests, I think) 
	 * @param is_read
	 */
	protected void setIsReadFlag(boolean is_read){
		_is_read = is_read;
	}
	
	/**
	 * Basic getter for the is read flag
	 * @return
	 */
	public boolean getIsReadFlag(){
		return _is_read;
	}
	
}
