/*
 * Decodes the reply to the storage Get SEL Time command (netFn 11, command 72), whose data is a
 * single 4-byte time value. getInstance checks the netFn and the command, and on a zero completion
 * code the 4-byte length. getTime then reads the value once and caches it.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

public class GetSELTimeResponse extends IPMIResponse 
{
    public static GetSELTimeResponse getInstance(IPMIResponse genericResp) throws SPException
	{
		String logPrefix = "LIB - IPMI - RespGetSystemGUID.getInstance()";
	
		// storage response netFn (11), Get SEL Time command (72)
		if(genericResp.getNetFn() != 11 || genericResp.getCmd() != 72)
		{
			throw new CmdMismatchException();
		}

		// LENGTH_DATA is 4, so successful replies of any other length are rejected.
		if(genericResp.getCompletionCode() == 0 &&	genericResp.getResponseLength() != LENGTH_DATA)
		{
			throw new CmdInvalidException("GetSELTimeResponse() invalid response length");
		}
	
		GetSELTimeResponse resp = new GetSELTimeResponse(genericResp);
		resp.cmdSpecificCompletionCodeToException();
	
		return resp;
	}   
    
    
	// Constructor
	public GetSELTimeResponse(IPMIResponse resp)
	{
		super(resp);
		this.timeset = false;
	}

	public long getTime() 
	{
		String logPrefix = "LIB - IPMI - GetSELTimeResponse.getTime() ";
		// A separate flag, not a -1 marker, records that the value was read, so any time value,
		// including 0 or -1, is cached after the first call.
		if (false == this.timeset) 
		{
			// Read with ReadULONG from the first data byte and logged in hex next to the raw four
			// bytes.
			this.time = IntelByteBuffer.ReadULONG(this.responseData, this.responseOffset);
			ASMLog.verbose.println(logPrefix+"responseData="+ IntelByteBuffer.BytesToString(responseData,responseOffset,LENGTH_DATA) + "rettime = " + Long.toHexString(time));
			this.timeset = true;
		}
		return (this.time);
	}

	protected long time;
	protected boolean timeset;

	protected static final int OFFSET_TIME = 0;
	protected static final int LENGTH_DATA = 4;
	
}
