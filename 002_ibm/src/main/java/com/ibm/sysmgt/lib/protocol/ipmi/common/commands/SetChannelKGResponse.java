/*
 * Validates and wraps the reply with net function 7 and command 86, turning its five
 * command-specific completion codes into CmdFailedException messages. getInstance checks the net
 * function and command, requires exactly one data byte when the completion code is zero, then runs
 * the override.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

public class SetChannelKGResponse
        extends IPMIResponse
{
        /**
         * A successful reply must carry exactly one data byte.
         */
        protected static final int DATA_LENGTH = 1;

    public static SetChannelKGResponse getInstance(IPMIResponse genericRsp)
            throws SPException
    {
        if ((genericRsp.getNetFn() != 7) ||
                (genericRsp.getCmd() != 86))
        {
            throw new CmdMismatchException();
        }

        if ((genericRsp.getCompletionCode() == (byte)0x00) &&
                (genericRsp.getResponseLength() != DATA_LENGTH))
        {
            throw new CmdInvalidException(
                "SetChannelKGResponse() invalid response length");
        }

        SetChannelKGResponse rsp = new SetChannelKGResponse(genericRsp);
        rsp.cmdSpecificCompletionCodeToException();
        return (rsp);
    }

    public void cmdSpecificCompletionCodeToException()
            throws SPException
    {
        byte cc = getCompletionCode();

        switch (cc)
        {
            // The byte casts let these values, which are above the byte maximum of 127, serve as
            // cases in a switch on a byte.
            case (byte) 0x80: // Key is locked down
                throw new CmdFailedException("Key is locked");

            case (byte) 0x81: // Insufficient key bytes
                throw new CmdFailedException("Insufficient key bytes");

            case (byte) 0x82: // Too many key bytes
                throw new CmdFailedException("Too many key bytes");

            case (byte) 0x83: // Key value does not meet criteria
                throw new CmdFailedException("Key value does not meet criteria");

            case (byte) 0x84: // KR not supported
                throw new CmdFailedException("KR not supported");

            // Any other code, including zero, is passed to completionCodeToException. This
            // override does not call super.cmdSpecificCompletionCodeToException.
            default:
                completionCodeToException(cc);
        }
    }

    protected SetChannelKGResponse(IPMIResponse genericRsp)
    {
        super(genericRsp);
    }
}
