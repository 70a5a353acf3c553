/*
 * Types a generic response to the set-user-name command, with getInstance checking function and
 * command numbers before the completion-code check.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

public class SetUserNameResponse extends IPMIResponse 
{
	public static SetUserNameResponse getInstance( IPMIResponse genericResp ) throws SPException
    {
       if ( ( genericResp.getNetFn() != 7 ) ||
            ( genericResp.getCmd()   != 69 ) )
        {
           throw new CmdMismatchException();
        }

        SetUserNameResponse resp = new SetUserNameResponse( genericResp );
        resp.cmdSpecificCompletionCodeToException();
        
        return resp;
    }

	/**
	 * Public, unlike the other response constructors here, so a caller can build one without
	 * either check that getInstance applies.
	 */
	public SetUserNameResponse( IPMIResponse resp )
	{
		super( resp );
	}

	public void cmdSpecificCompletionCodeToException()
		throws SPException
	{
		completionCodeToException( getCompletionCode() );
		super.cmdSpecificCompletionCodeToException();
	}

	/**
	 * Adds no codes; all of them pass to the superclass call.
	 */
	public static void completionCodeToException( byte code )
		throws SPException 
	{	
	}
}
