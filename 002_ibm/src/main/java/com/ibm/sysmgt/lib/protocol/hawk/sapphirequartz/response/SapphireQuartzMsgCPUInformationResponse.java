package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgCPUInformationResponse;
import com.ibm.util.debug.ASMLog;

public class SapphireQuartzMsgCPUInformationResponse extends MsgCPUInformationResponse
{
    //----------------------------------------------------------------
    // Public Constructor
    //----------------------------------------------------------------
    /**
     * <code>SapphireQuartzMsgCPUInformationResponse</code> public constructor.
     * It ensures the <code>byte []</code> contains a valid CPU Information response
     * command. 
     * 
     * @param cmdBytes a <code>byte []</code> command array; command must be the response to
     *                                    the CPU Information Request
     * @throws CmdInvalidException if the command is invalid.
     */
    public SapphireQuartzMsgCPUInformationResponse(byte[] cmdBytes)
        throws CmdInvalidException
    {
        super(cmdBytes);
        // Set after the superclass constructor, so it replaces any value that constructor gave it.
        configValidation = true;
    }

    //----------------------------------------------------------------
    // Public Interface Methods
    //----------------------------------------------------------------

    /**
     * Perform all the logic necessary to interpret the <code>byte []</code> command.
     * 
     * @param cmdBytes a <code>byte []</code> containing the command from Hawk.
     * @throws CmdInvalidException if the command is invalid.
     */
    public void getCmdFromBytes(byte[] cmdBytes)
      throws CmdInvalidException
    {
        try
        {
            if((null == cmdBytes) ||
               (0 == cmdBytes.length))
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Byte Array is null or empty.");
           
            // Java bytes are signed, so the type byte is compared as -63, which is 0xC1.
            if(-63 != cmdBytes[1])
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");

            // Only the length values 4 and 5 are accepted. Only byte 2 is read after this check.
            if((4 != cmdBytes[0]) && (5 != cmdBytes[0]))
                throw new CmdInvalidException(toString() + ":getCmdFromBytes()  Invalid Hawk Command Length");

            setCmdLength(cmdBytes[0]);
            setCmdType(cmdBytes[1]);
            // Stored as a signed byte value, with no & 0xFF.
            cpusPresent = cmdBytes[2];
            
        }
        catch(Exception e)
        {
            // Every failure is logged and rethrown as a new CmdInvalidException holding
            // e.toString().
            ASMLog.error.println("MsgCPUInformationResponse: getCmdFromBytes() caught exception " + e);
            throw new CmdInvalidException(e.toString());
        }
    }

    
}
