/*
 * Wraps a generic IPMI response to the chassis status command (net function 1, command 1) and
 * decodes the power-on bit from its first data byte. getInstance checks the command identity,
 * checks the length only for a zero completion code, and builds the object. Construction decodes
 * the power state before the completion code is turned into an exception.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.io.PrintStream;

public class GetChassisStatusResponse extends IPMIResponse
{
	public static GetChassisStatusResponse getInstance(IPMIResponse genericResp) throws SPException
	{
		if (genericResp.getNetFn() != 1 || genericResp.getCmd() != 1)
		{
			throw new CmdMismatchException();
		}
		ASMLog.verbose.println("GetChassisStatusResponse about to check length:  resp length=[" + genericResp.getResponseLength() + "] should be " + LENGTH_DATA);
		// the length is only checked for a normal completion code
		if (genericResp.getCompletionCode() == 0 && genericResp.getResponseLength() < LENGTH_DATA)
		{
			throw new CmdInvalidException("GetChassisStatusResponse() invalid response length");
		}
		GetChassisStatusResponse resp = new GetChassisStatusResponse(genericResp);
		resp.cmdSpecificCompletionCodeToException();
		return resp;
	}

	protected GetChassisStatusResponse(IPMIResponse resp)
	{
		super(resp);
		setCurrentPowerState(responseData[responseOffset + OFFSET_CURRENT_POWER_STATE]);
	}

	/**
	 * Sets the Current Power State.
	 * 
	 * @param state the current power state byte of the response
	 */
	public void setCurrentPowerState(byte state)
	{
		// Only bit 0 counts, so a state byte of 0x21 gives true (0x21 & 0x01 = 0x01) and 0x20
		// gives false.
		bPowerOn = PWR_STATE_MASK_ON == (PWR_STATE_MASK_ON & state);
	}

	/**
	 * Gets the Power On state.
	 * 
	 * @return true if the power is on
	 */
	public boolean getPowerOn()
	{
		return (bPowerOn);
	}

	public void printOn(java.io.PrintStream out)
	{
		printOn(out, "LIB - IPMI.COMM -- GetChassisStatusResponse");
	}

	/**
	 * Adds the power state line after whatever the parent prints under the same prefix.
	 */
	protected void printOn(java.io.PrintStream out, String logPrefix)
	{
		super.printOn(out, logPrefix);
		out.println(logPrefix + "\t Power on = " + bPowerOn);
	}

	protected static final int OFFSET_CURRENT_POWER_STATE = 0;
	protected static final int OFFSET_LAST_POWER_EVENT = 1;
	protected static final int OFFSET_MISC_CHASSIS_STATE = 2;
	protected static final byte PWR_STATE_MASK_ON = 0x01;
	/**
	 * Minimum data length, covering the three field offsets 0 through 2.
	 */
	protected static final int LENGTH_DATA = 3;

	protected byte powerRestorePolicy;
	protected boolean bPowerOn;
}
