package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

/**
 * Class to represent an LED request response
 */

public class LEDRequestResponse
        extends com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse
{
    //~ Constructors *********************************************************

    /**
     * Creates LEDRequestResponse object from another IPMIResponse object
     *
     * @param  response  response object
     */
    protected LEDRequestResponse(com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse response)
    {
        super(response);
    }

    //~ Methods **************************************************************

    /**
     * Get a LEDRequestResponse instance
     *
     * @param  genericResponse  response object
     *
     * @return  LEDRequestResponse object
     *
     * @throws  SPException  if the completion code is not valid
     */
    public static LEDRequestResponse getInstance(
        com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse genericResponse)
        throws SPException
    {
        String logPrefix = "LIB - IPMI.CMDS - SetBlueLightResponse.getInstance()";

        
        // Reply to LEDRequestRequest: net function one above the request's 58, and the same
        // command 8.
        if ((genericResponse.getNetFn() != 59) ||
            (genericResponse.getCmd() != 8))
        {
            // The check runs before construction, so a reply to another command never becomes this
            // type.
            throw new CmdMismatchException();
        }

        LEDRequestResponse resp = new LEDRequestResponse(genericResponse);
        // A completion code that this call turns into an exception ends getInstance here, before
        // the log.
        resp.cmdSpecificCompletionCodeToException();
        ASMLog.verbose.println(
            "LEDRequestResponse::getInstance() CompletionCode "+
                resp.getCompletionCode()
            );
    
        
        
        return resp;
    }

}
