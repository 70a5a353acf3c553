package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgLedControlResponse;

/**  
 * This class is used for the LED Control responses for Hawk Sapphire and Quartz systems.
 */
public class SapphireQuartzLedControlResponse extends MsgLedControlResponse
{
    //----------------------------------------------------------------
    // Public Constructor
    //----------------------------------------------------------------
    /**
     * <code>SapphireQuartzLedControlResponse</code> constructor that 
     * ensures the <code>byte []</code> contains a valid command
     * to the LED control. 
     * 
     * @param h8Response a <code>byte []</code> command array; command must be the response to
     *                                   a message request command.
     * @throws CmdInvalidException if the command is invalid.
     */
    public SapphireQuartzLedControlResponse(byte []h8Response)
        throws CmdInvalidException
    {
        super(h8Response);
    }

    //----------------------------------------------------------------
    // Public Interface Methods
    //----------------------------------------------------------------

    public void getCmdFromBytes(byte[] cmdBytes)
      throws CmdInvalidException
    {
        // This method has no try/catch. A one-byte array throws ArrayIndexOutOfBoundsException,
        // not CmdInvalidException.
        if((null == cmdBytes) ||
           (0 == cmdBytes.length))
            throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Byte Array is null or empty.");
        
        // Java bytes are signed, so the type byte is compared as -19, which is 0xED.
        if(-19 != cmdBytes[1])
            throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");
        // Only the length values 6 and 9 are accepted. No byte past index 1 is read here.
        if((6 != cmdBytes[0]) && (9 != cmdBytes[0]))
            throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Length");

        setCmdLength(cmdBytes[0]);
        setCmdType(cmdBytes[1]);
        // The whole array is kept, including the length and type bytes.
        setResponseData(cmdBytes);
    }
}
