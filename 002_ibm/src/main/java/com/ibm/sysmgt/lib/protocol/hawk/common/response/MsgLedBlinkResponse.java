package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.util.debug.ASMLog;

/** Hawk Command Layer - MsgLedBlinkResponse.java
 * <P><B>Class Dependencies:</B></P>
 * 	HawkCmd.java
 * 
 */
public class MsgLedBlinkResponse extends HawkCmd 
{

	/**
	 * The flags start false and parsing only ever sets them true.
	 */
	protected boolean	blueLedBlinking = false;
	protected boolean	kvmLedBlinking = false;
	protected boolean	cdLedBlinking = false;
	
	/**
	 * These are whole byte codes, compared with each payload byte, not bit masks. A byte that
	 * matches no code is ignored.
	 */
	protected static final byte BLINKING_BLUE_LED	= 0x01;
	protected static final byte BLINKING_KVM_LED	= 0x04;
	protected static final byte	BLINKING_CD_LED		= 0x05;
     
//====================================================================================================
// Constructors
//====================================================================================================


	/** Constructor
	 * @param cmdBytes bytes containing the command for this object
	 * @exception CmdInvalidException if attempting to create this
		 object from an invalid command.
	 */
	public MsgLedBlinkResponse(byte[] cmdBytes) throws CmdInvalidException {

		getCmdFromBytes(cmdBytes);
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
		
		try {
			// A one-byte array passes this check. It then fails at cmdBytes[1] with an
			// ArrayIndexOutOfBoundsException, which is not caught here.
			if ((cmdBytes == null) || (cmdBytes.length == 0)) {
				throw new CmdInvalidException(
						this.toString() + ":getCmdFromBytes()  "
						+ "Byte Array is null or empty.");
			}

			// -21 is 0xeb as a signed Java byte
			if (-21
				!= cmdBytes[1]) {
				throw new CmdInvalidException(
						this.toString() + ":getCmdFromBytes()  "
						+ "Invalid Hawk Command Type");
			}
			// The length byte is not range-checked. It sets how many payload bytes the loop reads.
			setCmdLength(cmdBytes[0]); // sets command length
			setCmdType(cmdBytes[1]); // sets command type 

		 
			// The loop reads _cmd_length - 1 bytes from offset 2. Example: length 3 inspects bytes
			// 2 and 3. Order and repeated codes make no difference, but the array must hold at
			// least _cmd_length + 1 bytes.
			for (int i=0;i<_cmd_length-1;i++) {
				switch (cmdBytes[2 + i]) {
				  case BLINKING_BLUE_LED:
					  blueLedBlinking = true;
					  break;
				  case BLINKING_KVM_LED:
					kvmLedBlinking = true;
					break;
				  case BLINKING_CD_LED:
					cdLedBlinking = true;	
					break;
				}
			}
		}
		
		catch (NullPointerException npe) {
			// Only a NullPointerException is converted. Other runtime errors pass through
			// unchanged.
			ASMLog.error.println(
					"MsgLedBlinkResponse: getCmdFromBytes() caught exception "
					+ npe);
			throw new CmdInvalidException(); // rethrow
		}

		return;
	}

//====================================================================================================
// Utilities
//====================================================================================================
	/**
	* isBlueLEDBlinking()
	* @return True if the blue LED is blinking.  False otherwise
	*/
	public boolean isBlueLEDBlinking() {
		return blueLedBlinking;
	}

	/**
	* isKVMLEDBlinking()
	* @return True if the KVM LED is blinking.  False otherwise
	*/
	public boolean isKVMLEDBlinking() {
		return kvmLedBlinking;
	}
	
	/**
	* isCDLEDBlinking()
	* @return True if the CD LED is blinking.  False otherwise
	*/
	public boolean isCDLEDBlinking() {
		return cdLedBlinking;
	}

	/**
	 * printCmd(()
	 * @return void
	 */
	@Override
	public void printCmd() {
		ASMLog.verbose.println("Cmd Length:     " + getCmdLength());
		ASMLog.verbose.println("Cmd Type ID:    " + getCmdType());
		ASMLog.verbose.println("Blue LED Blinking:   " + isBlueLEDBlinking());
		ASMLog.verbose.println("KVM LED Blinking:    " + isKVMLEDBlinking());
		ASMLog.verbose.println("CD LED Blinking:     " + isCDLEDBlinking());
	}

}
