/*
 * Validates and wraps the reply to a set-channel-access command, which carries no data on success.
 * getInstance checks the net function and command and requires zero data bytes when the completion
 * code is zero. It then runs the overridden cmdSpecificCompletionCodeToException, which maps two
 * command-specific codes to exceptions before deferring to the parent check.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

public
class SetChannelAccessResponse
    extends IPMIResponse
{
    //~ Static Fields ********************************************************
    public static final byte COMPL_CODE_NOT_SUPPORTED_ON_CHANNEL = (byte)0x82;
    /**
     * Both codes are declared as byte, so they serve as switch cases against the signed byte from
     * getCompletionCode without a cast.
     */
    public static final byte COMPL_CODE_ACCESS_MODE_NOT_SUPPORTED = (byte)0x83;
    
    /**
     * A successful reply must carry no data at all; getInstance rejects any other length.
     */
    protected static final int LENGTH_DATA = 0;

    //~ Constructors *********************************************************

    protected SetChannelAccessResponse(IPMIResponse resp)
    {
        super(resp);
    }

    //~ Methods **************************************************************

    /**
     * Cmd specific CC to exception conversion
     *
     * @throws  SPException  Monitor exception
     */
    public void cmdSpecificCompletionCodeToException()
        throws SPException
    {
        // check command specific completion codes first
        completionCodeToException(getCompletionCode());

        // run default check
        super.cmdSpecificCompletionCodeToException();
    }


    /**
     * Convert completion code to exception
     *
     * @param  code  Completion code
     */
    public static void completionCodeToException(byte code)
        throws SPException
    {
        String logPrefix = "LIB - IPMI - SetChannelAccessResponse.completionCodeToException()";

        // Any code other than 0x82 and 0x83 leaves the switch without throwing, so the overriding
        // method goes on to the parent check.
        switch (code)
        {
            case COMPL_CODE_NOT_SUPPORTED_ON_CHANNEL:
                ASMLog.warning.println(logPrefix + " set channel access command is not supported on the specified channel.");

                throw new CmdUnsupportedException(
                    "set channel access command is not supported on the specified channel");

            // An unsupported mode becomes CmdInvalidException, while an unsupported channel
            // becomes CmdUnsupportedException, so callers can tell the two apart by type.
            case COMPL_CODE_ACCESS_MODE_NOT_SUPPORTED:
                ASMLog.warning.println(logPrefix + " specified access mode is not supported");

                throw new CmdInvalidException(
                    "specified access mode is not supported");
        }
    }


    /**
     * Get instance of SetChannelAccessResponse
     *
     * @param  genericResp  Generic IPMI response object
     *
     * @return  Response object
     *
     * @throws  SPException  Problem occurred creating object
     */
    public static SetChannelAccessResponse getInstance(IPMIResponse genericResp) throws SPException
    {

        // Net function 7 and command 64 answer the 6/64 pair that SetChannelAccessRequest sends; a
        // mismatched reply is rejected before any other check.
        if ((genericResp.getNetFn() != 7) ||
                (genericResp.getCmd() != 64))
        {
            throw new CmdMismatchException();
        }

        if ((genericResp.getCompletionCode() == (byte)0x00) &&
                (genericResp.getResponseLength() != LENGTH_DATA))
            throw new CmdInvalidException(
                "SetChannelAccessResponse() invalid response length");

        SetChannelAccessResponse resp = new SetChannelAccessResponse(genericResp);
        resp.cmdSpecificCompletionCodeToException();
        return resp;
    }
}
