package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

/**
 * Class to represent an LED status response
 */

public class LEDStatusResponse
        extends com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse
{
	/**
	 * The duty cycle is read from the data byte one past responseOffset.
	 */
	protected final int DUTY_CYCLE_OFFSET=1;
	/**
	 * 0xFF means a 100% duty cycle. It is compared as a byte, so (byte)0xFF is -1.
	 */
	protected final byte ON_VALUE=(byte)0xFF;
	protected final byte OFF_VALUE=(byte)0x00;

    //~ Constructors *********************************************************

    /**
     * Creates LEDStatusResponse object from another IPMIResponse object
     *
     * @param  response  response object
     */
    protected LEDStatusResponse(com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse response)
    {
        super(response);
    }

    //~ Methods **************************************************************

    /**
     * Get a LEDStatusResponse instance
     *
     * @param  genericResponse  response object
     *
     * @return  LEDStatusResponse object
     *
     * @throws  SPException  if the completion code is not valid
     */
    public static LEDStatusResponse getInstance(
        com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse genericResponse)
        throws SPException
    {
        String logPrefix = "LIB - IPMI.CMDS - SetBlueLightResponse.getInstance()";

        
        // The reply must have net function 59, the request's 58 plus one, and command -64 to match
        // LEDStatusRequest.
        if ((genericResponse.getNetFn() != 59) ||
            (genericResponse.getCmd() != -64))
        {
            throw new CmdMismatchException();
        }

        LEDStatusResponse resp = new LEDStatusResponse(genericResponse);
        resp.cmdSpecificCompletionCodeToException();
        ASMLog.verbose.println(
            "LEDRequestResponse::getInstance() CompletionCode "+
                resp.getCompletionCode()
            );
        byte[] respData = resp.getResponseData();
        ASMLog.verbose.print("LEDRequestResponse.getInstance() respData=");
        // Logs every response byte as a signed decimal, so 0xFF shows as -1.
        for (int i=0;i < respData.length; i++){
        	ASMLog.verbose.print("[" + i +"]" + respData[i]);
        }
        ASMLog.verbose.println("");
        
        return resp;
    }

	/**
	 * This will be true if the LED has a duty cycle of 100%
	 */
    public boolean ledIsOn() {
    	// Needs a response with at least two data bytes; nothing here checks the length.
    	return (this.responseData[this.responseOffset + this.DUTY_CYCLE_OFFSET] == ON_VALUE);
    }

	/**
	 * This will be true if the LED has a duty cycle of 0%
	 */
    public boolean ledIsOff() {
    	return (this.responseData[this.responseOffset + this.DUTY_CYCLE_OFFSET] == OFF_VALUE);
    }

	/**
	 * The LED is blinking if both ledIsOff and ledIsOn are false
	 */
    public boolean ledIsBlinking() {
    	// Any duty cycle other than 0x00 or 0xFF, for example 0x80, counts as blinking.
    	return !(this.ledIsOff() || this.ledIsOn());
    }
    
    
}
