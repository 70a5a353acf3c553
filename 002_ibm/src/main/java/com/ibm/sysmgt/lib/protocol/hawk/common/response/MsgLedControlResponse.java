package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;

/** Hawk Command Layer - MsgLedControlResponse.java
 * <P><B>Class Dependencies:</B></P>
 * 	HawkCmd.java
 * 
 */
public class MsgLedControlResponse extends HawkCmd 
{

	/**
	 * This holds every byte after the length and type bytes. Its size comes from the array size,
	 * not the length byte.
	 */
	protected byte[] responseData;
	
	// First byte is the LED group (1-based index into the response data),
	// second byte is the bit for the LED within that group.
	// Pass one of these to isLedOn() to read the LED state.
	public static final byte[] LED_BLUE_IDENTIFICATION	= {0x03, 0x00};	
	/**
	 * Example: KVM_SELECT reads responseData[2], which is cmdBytes[4], and tests bit 5 of that
	 * byte.
	 */
	public static final byte[] LED_KVM_SELECT			= {0x03, 0x05};
	public static final byte[] LED_CD_SELECT			= {0x03, 0x06};
	
//====================================================================================================
// Constructors
//====================================================================================================

	/** Constructor
	 * @param h8Response bytes containing the command for this object
	 * @exception CmdInvalidException if attempting to create this
		 object from an invalid command.
	 */
	public MsgLedControlResponse(byte[] h8Response) throws CmdInvalidException {

		getCmdFromBytes(h8Response);
		setResponseType((byte) 0);
	}

//====================================================================================================
// General
//====================================================================================================

	/**
	 * Takes byte[] and converts it to a command.
	 * @param cmdBytes byte[] - bytes containing command to be used for conversion
	 * @exception CmdInvalidException is byte array is null or empty.
	 */
	@Override
	public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {
		
		// There is no try block here, so a one-byte array fails at cmdBytes[1] with
		// ArrayIndexOutOfBoundsException.
		if ((cmdBytes == null) || (cmdBytes.length == 0)) {
			throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  "
					+ "Byte Array is null or empty.");
		}
		
		// -19 is 0xed as a signed Java byte
		if (-19 != cmdBytes[1]) {
		throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  "
					+ "Invalid Hawk Command Type");
		}
		
		// Only length bytes 12 and 13 are accepted.
		if ((12 != cmdBytes[ 0 ])
			&& (13 != cmdBytes[0])) {
			throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  "
						+ "Invalid Hawk Command Length");
	 	}
			
		setCmdLength(cmdBytes[0]); // sets command length
		setCmdType(cmdBytes[1]); // sets command type

		// set the rest of the response data
		setResponseData(cmdBytes);
	}

	public void setResponseData(byte[] cmdBytes) {
		// Once the type check has passed the array has at least 2 bytes, so this size is never
		// negative. It is 0 when no payload follows.
		responseData = new byte[cmdBytes.length - 2];
		System.arraycopy(cmdBytes, 2, responseData, 0, responseData.length);
	}

//====================================================================================================
// Utilities
//====================================================================================================
	
	// checks to see is a particular LED is on
	public boolean isLedOn(byte[] ledBitField) {
		
		// The group number is 1-based. A group of 0, or one past the end of the data, throws
		// ArrayIndexOutOfBoundsException.
		byte group = responseData[ledBitField[0] - 1];
		// Masking with 1 after the shift removes sign extension, so bit 7 of a negative byte still
		// reads correctly.
		group = (byte) ( (group >> ledBitField[1]) & (byte) 1 );
		if (group>0) return true;
		else return false;		
	}

	// returns the response data array
	public byte[] getResponseData() { return responseData; }

	/**
	 * toString()
	 * @return Returns syntax statement as a String for this message type.
	 */
	@Override
	public String toString() {
		// The exception messages in getCmdFromBytes start with this text.
		return new String("MsgLedControlResponse");
	}

}
