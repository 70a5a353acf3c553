/*
 * Wraps the reply to the app Get Self Test Results command (netFn 7, command 4) and exposes the
 * result byte and the byte after it as unsigned values. getInstance checks only the netFn and the
 * command, with no length check, before passing the completion code on. passedSelfTest compares
 * the result with 0x55.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

public class GetSelfTestResponse extends IPMIResponse
{
	protected static final int OFFSET_SELFTEST_RESULT = 0;
	protected static final int OFFSET_SELFTEST_DATA = OFFSET_SELFTEST_RESULT+1;

	public static GetSelfTestResponse getInstance(IPMIResponse genericResp) throws SPException
	{
		// app netFn (7), Get Self Test Results command (4)
		if(genericResp.getNetFn() != 7 || genericResp.getCmd() != 4)
		{
			throw new CmdMismatchException();
		}
	
		GetSelfTestResponse resp = new GetSelfTestResponse(genericResp);
		resp.cmdSpecificCompletionCodeToException();
	
		return resp;
	}

	public GetSelfTestResponse(IPMIResponse resp)
	{
		super(resp);
	}

	@Override
	public void cmdSpecificCompletionCodeToException() throws SPException 
	{
		// Runs this command's static completion-code hook first, then the inherited handling.
		completionCodeToException(getCompletionCode());
		super.cmdSpecificCompletionCodeToException();
	}

	public static void completionCodeToException( byte completionCode ) throws SPException				
	{
	}

	public int getResult()
	{
		int offset = responseOffset+OFFSET_SELFTEST_RESULT;
		// Masking with 0xFF turns a byte such as 0x80 into 128 instead of -128.
		return ((int)(responseData[offset])&0xFF);
	}

	public int getData()
	{
		// Reads the byte right after the result, so the reply must contain at least two data
		// bytes, which getInstance does not check.
		int offset = responseOffset+OFFSET_SELFTEST_DATA;
		return ((int)(responseData[offset])&0xFF);
	}
	
	public boolean passedSelfTest() 
	{
		boolean passed=false;
		// 0x55 is the result of a passed self-test; anything else is a failure.
		if(0x55 == getResult()) {
			passed = true;
		}
		return( passed );
	}

}
