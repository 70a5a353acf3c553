/*
 * Validates a reply with netFn/command 0x07/0x56 and requires 21 data bytes when the completion
 * code is 0. It maps codes 0x80 to 0x84 to CmdFailedException with specific messages, and hands
 * every other code to the inherited completionCodeToException.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

public class GetChannelKGResponse extends IPMIResponse {
    protected static final int KEYVAL_OFFSET = 1;
    protected static final int KEYVAL_LENGTH = 20;
    /**
     * One leading byte plus the 20-byte key value gives 21 data bytes.
     */
    protected static final int DATA_LENGTH =
        KEYVAL_OFFSET + KEYVAL_LENGTH;

    public static GetChannelKGResponse getInstance(IPMIResponse genericRsp)
        throws SPException
    {
        if (genericRsp.getNetFn() != (byte)0x07 ||
            genericRsp.getCmd() != (byte)0x56)
        {
            throw new CmdMismatchException();
        }

        // The length check applies only on success, so error replies of any length reach the
        // completion-code mapping.
        if (genericRsp.getCompletionCode() == 0 &&
            genericRsp.getResponseLength() != DATA_LENGTH)
        {
            throw new CmdInvalidException(
                "GetChannelKGResponse() invalid response length");
        }

        GetChannelKGResponse rsp =
            new GetChannelKGResponse(genericRsp);
        rsp.cmdSpecificCompletionCodeToException();
        return rsp;
    }

    /**
     * This override replaces the superclass's command-specific check without calling it. Codes
     * other than 0x80 to 0x84, including 0, go only to completionCodeToException.
     */
    public void cmdSpecificCompletionCodeToException()
        throws SPException
    {
        byte cc = getCompletionCode();
        switch(cc)
        {
        case (byte)0x80:
            throw new CmdFailedException("Key is locked");
        case (byte)0x81:
            throw new CmdFailedException("Insufficient key bytes");
        case (byte)0x82:
            throw new CmdFailedException("Too many key bytes");
        case (byte)0x83:
            throw new CmdFailedException("Key value does not meet criteria");
        case (byte)0x84:
            throw new CmdFailedException("KR not supported");
        default:
            completionCodeToException(cc);
            break;
        }
    }

    protected GetChannelKGResponse(IPMIResponse genericRsp)
    {
        super(genericRsp);
    }
}
