/*
 * Types a generic response to the set-user-access command; getInstance checks the function and
 * command numbers, then runs the completion-code check before returning.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

public class SetUserAccessResponse extends IPMIResponse 
{
	public static SetUserAccessResponse getInstance( IPMIResponse genericResp ) throws SPException
    {
       if ( ( genericResp.getNetFn() != 7 ) ||
            ( genericResp.getCmd()   != 67 ) )
        {
           // Thrown when the response belongs to another command.
           throw new CmdMismatchException();
        }

        SetUserAccessResponse resp = new SetUserAccessResponse( genericResp );
        resp.cmdSpecificCompletionCodeToException();
        
        return resp;
    }

	protected SetUserAccessResponse( IPMIResponse resp )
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
	 * Maps no codes of its own, so every completion code falls through to the superclass call in
	 * cmdSpecificCompletionCodeToException.
	 */
	public static void completionCodeToException( byte code )
		throws SPException 
	{	
	}
}
