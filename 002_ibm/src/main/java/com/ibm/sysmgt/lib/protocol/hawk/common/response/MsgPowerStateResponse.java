package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.util.debug.ASMLog;

/** Hawk Monitor Command Layer - MsgPowerStateResponse.java
	 * <P><B>Class Dependencies:</B></P>
	 * 	HawkCmd.java
	 * 
	 */
public class MsgPowerStateResponse extends HawkCmd {
	
	/**
	 * This holds byte 2 sign-extended, giving a range of -128 to 127. Compare it with the
	 * POWER_STATE constants.
	 */
	protected int powerState;
	
	// Constants for using power state
	public static final int POWER_STATE_OFF = 0;
	public static final int POWER_STATE_ON = 1;

	/** Constructor*/
	public MsgPowerStateResponse(byte[] cmdBytes) throws CmdInvalidException {

		getCmdFromBytes(cmdBytes);
		setResponseType((byte) 0);
	}
	
	// general methods
	/**
	 * Takes byte[] and converts it to a command.
	 * @param cmdBytes byte[] - bytes containing command to be used for conversion
	 * @exception CmdInvalidException is byte array is null or empty.
	 */
	@Override
	public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {
		
		try {
			if ((cmdBytes == null) || (cmdBytes.length == 0)) {
				throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  "
						+ "Byte Array is null or empty.");
			}
		
			// -12 is 0xf4 as a signed Java byte
			if (-12 != cmdBytes[1]) {
			throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  "
						+ "Invalid Hawk Command Type");
			}
		
			// A length of 2 or 3 is accepted, but byte 2 is always read, so the array needs at
			// least 3 bytes. The resulting ArrayIndexOutOfBoundsException is not converted.
			if ((2 != cmdBytes[ 0 ])
				&& (3 != cmdBytes[0])) {
				throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  "
							+ "Invalid Hawk Command Length");
		 	}
			
			setCmdLength(cmdBytes[0]); // sets command length
			setCmdType(cmdBytes[1]); // sets command type

			powerState = cmdBytes[2]; 
		}
		catch (NullPointerException npe) {
			ASMLog.error.println(
				"MsgPowerStateResponse: getCmdFromBytes() caught exception " + npe);
			throw new CmdInvalidException(); // rethrow
		}
	}

	/**
	 * This replaces the value parsed from the response.
	 */
	public void setPowerState( int powerState ) {
		this.powerState = powerState;
	}
	
	public int getPowerState() {
		return powerState;
	}
	
	/**
	 * printCmd()
	 * @return void
	 */
	@Override
	public void printCmd() {
		ASMLog.verbose.println("Cmd Length:     " + getCmdLength());
		ASMLog.verbose.println("Cmd Type ID:    " + getCmdType());
		ASMLog.verbose.println("Power State:   " + getPowerState());
	}
}
