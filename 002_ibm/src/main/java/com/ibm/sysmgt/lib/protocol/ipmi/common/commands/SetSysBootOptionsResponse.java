/*
 * Turns a generic IPMI response into a typed set-boot-options response and raises exceptions for
 * its failure codes. getInstance rejects responses whose function or command numbers differ, then
 * builds the wrapper and runs the completion-code check, so a returned instance has passed both
 * checks.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

public class SetSysBootOptionsResponse extends IPMIResponse 
{
	private final String logPrefix = "SetSysBootOptionsResponse: ";
	
	public static SetSysBootOptionsResponse getInstance( IPMIResponse genericResp ) throws SPException
    {
       if ( ( genericResp.getNetFn() != 1 ) ||
            ( genericResp.getCmd()   != 8 ) )
        {
           throw new CmdMismatchException();
        }

        SetSysBootOptionsResponse resp = new SetSysBootOptionsResponse( genericResp );
        // Throws here, before the return, when the completion code maps to an exception.
        resp.cmdSpecificCompletionCodeToException();
        
        return resp;
    }

	protected SetSysBootOptionsResponse( IPMIResponse resp ) 
	{
		super( resp );
	}

	public void cmdSpecificCompletionCodeToException()
		throws SPException
	{
		// Command-specific codes are checked first, so 0x80 to 0x82 raise these exception types
		// before the superclass call runs.
		completionCodeToException( getCompletionCode() );
		super.cmdSpecificCompletionCodeToException();
	}

	/**
	 * Maps each of the three codes to a logged warning and an exception; any other code returns
	 * without effect.
	 */
	public static void completionCodeToException( byte code )
		throws SPException 
	{
		switch ( code )
		{
			case COMPL_CODE_PARAM_UNSUPPORTED:
				ASMLog.warning.println( "LIB - IPMI -- GetNetworkConfigResponse.completionCodeToException() parameter unsupported");
				throw new CmdUnsupportedException( "parameter unsupported" );
			
			case COMPL_CODE_SET_IN_PROG_PENDING:
				ASMLog.warning.println( "LIB - IPMI -- SetSysBootOptionsResponse.completionCodeToException() attempt to set the \u2018set in progress\u2019 value (in parameter #0) when not in the \u2018set complete\u2019 state.");
				throw new CmdFailedException( "attempt to set the 'set in progress' value because state is not complete" );
			
			case COMPL_CODE_ATTEMPT_TO_WRITE_RO:
				ASMLog.warning.println( "LIB - IPMI -- SetSysBootOptionsResponse.completionCodeToException() attempt to write to a read-only value");
				throw new DataInvalidException( "attempt to write to a read-only value" );
			
			default:
				break;
		}
	}

	/**
	 * Completion codes specific to this command, cast to byte so they match getCompletionCode() in
	 * the switch.
	 */
	public static final byte COMPL_CODE_PARAM_UNSUPPORTED = (byte)0x80;
	public static final byte COMPL_CODE_SET_IN_PROG_PENDING = (byte)0x81;
	public static final byte COMPL_CODE_ATTEMPT_TO_WRITE_RO = (byte)0x82;
}
