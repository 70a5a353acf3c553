/*
 * Turns a generic IPMI reply into an LED test reply and reads LED state bits from its data.
 * getInstance checks the net function and command, wraps the reply, then runs the completion-code
 * check before handing it back. Both readers index the reply data relative to responseOffset.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

/**
 * Class to represent an LED test response
 */

public class LEDTestResponse
        extends com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse
{
    //~ Constructors *********************************************************

    /**
     * Creates LEDTestResponse object from another IPMIResponse object
     *
     * @param  response  response object
     */
    protected LEDTestResponse(com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse response)
    {
        super(response);
    }

    //~ Methods **************************************************************
    public static final int OFFSET_BLUELIGHT_LED = 2;
    public static final int MASK_BLUELIGHT_LED = 1;

    /**
     * Get a LEDTestResponse instance
     *
     * @param  genericResponse  response object
     *
     * @return  LEDTestResponse object
     *
     * @throws  SPException  if the completion code is not valid
     */
    public static LEDTestResponse getInstance(
        com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse genericResponse)
        throws SPException
    {
        String logPrefix = "LIB - IPMI.CMDS - LEDTestResponse.getInstance()";
        
        // Net function 59 with command 10 answers the 58/10 pair that LEDTestRequest sends; any
        // other reply is rejected before it is wrapped.
        if ((genericResponse.getNetFn() != 59) ||
            (genericResponse.getCmd() != 10))
        {
            throw new CmdMismatchException();
        }

        LEDTestResponse resp = new LEDTestResponse(genericResponse);
        resp.cmdSpecificCompletionCodeToException();
        return resp;
    }
       
    /**
     * Returns the raw byte, which Java holds as signed, while the log shows it masked to the range
     * 0 to 255.
     */
    public byte getLEDTestStatus(int ledoffset){
        ASMLog.verbose.println("LEDTestResponse::getLEDTestStatus("+ ledoffset+ ") multi-led status=" 
                + (responseData[responseOffset+ledoffset] & 0xFF));
        return responseData[responseOffset+ledoffset];
    }
    
    /**
     * True when any bit of ledMask is set in the byte at ledOffset. With OFFSET_BLUELIGHT_LED and
     * MASK_BLUELIGHT_LED, a byte of 0x05 gives 0x05 & 1 = 1, so true, and 0x04 gives false.
     */
    public boolean ledIsOn(int ledOffset, int ledMask){
        boolean isOn=false;
        if( (responseData[responseOffset+ledOffset] & ledMask) > 0)
             isOn =true;
       ASMLog.verbose.println("LEDTestResponse::ledIsOn(int,int)"
           + " returning "+ isOn);
       return isOn;
    }
    
   
    
}
