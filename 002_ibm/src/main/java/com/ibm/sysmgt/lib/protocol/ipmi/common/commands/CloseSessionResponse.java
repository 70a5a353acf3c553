/*
 * Wraps a generic IPMI reply as a Close Session response. getInstance checks the netFn/command
 * pair, copies the reply through the protected constructor, then turns an error completion code
 * into an exception before the caller receives the object. Completion code 0x87 is handled here,
 * and every other code is passed on to the superclass check.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

public class CloseSessionResponse extends IPMIResponse {
    /**
     * Completion code: invalid session ID
     */
    public static final byte COMPL_CODE_INVALID_SESSION_ID = (byte)0x87;

    public static CloseSessionResponse getInstance(IPMIResponse genericResp)
        throws SPException
    {
        // A reply for any other netFn/command pair is rejected before any wrapping or
        // completion-code handling happens.
        if (genericResp.getNetFn() != (byte)0x07 ||
            genericResp.getCmd() != (byte)0x3c)
            throw new CmdMismatchException();

        CloseSessionResponse resp =
            new CloseSessionResponse(genericResp);

        resp.cmdSpecificCompletionCodeToException();
        return resp;
    }

    protected CloseSessionResponse(IPMIResponse resp)
    {
        super(resp);
    }

    public void cmdSpecificCompletionCodeToException()
        throws SPException
    {
        // The command-specific code runs first, so 0x87 is logged and becomes DataInvalidException
        // before the superclass gets a chance to map it.
        completionCodeToException(getCompletionCode());
        super.cmdSpecificCompletionCodeToException();
    }

    /**
     * Static so a raw completion code can be checked without a response object; codes other than
     * 0x87 return without effect.
     */
    public static void completionCodeToException(byte code)
        throws SPException
    {
        switch (code) {
        case COMPL_CODE_INVALID_SESSION_ID:
            ASMLog.warning.println(
                "LIB - IPMI -- CloseSessionResponse." +
                "completionCodeToException() invalid session id");
            throw new DataInvalidException("session id");

        default:
            break;
        }
    }
}
