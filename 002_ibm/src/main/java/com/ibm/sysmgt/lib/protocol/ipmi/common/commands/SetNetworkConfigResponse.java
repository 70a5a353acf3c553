/*
 * Wraps a generic IPMI reply to the command that SetNetworkConfigRequest builds, and turns this
 * command's own failure codes into exceptions. getInstance checks the reply's NetFn and command,
 * copies the reply through the protected constructor, then runs
 * cmdSpecificCompletionCodeToException. That method tests this command's three codes first and
 * only then defers to the inherited check. Callers get either a response that passed both checks
 * or an exception, and each code rejected here is also logged as a warning.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

/**
 * This class represents a standard IPMI SetLanConfigResponse.
 */

public class SetNetworkConfigResponse extends IPMIResponse {
    private final String logPrefix = "SetNetworkConfigResponse: ";

    // completion codes
    public static final byte COMPL_CODE_PARAM_UNSUPPORTED = (byte) 0x80;
    public static final byte COMPL_CODE_PARAM_IN_PROGRESS = (byte) 0x81;
    public static final byte COMPL_CODE_PARAM_READ_ONLY = (byte) 0x82;

    /** factory method */
    public static SetNetworkConfigResponse getInstance(IPMIResponse genericResp) throws SPException {
        // NetFn 13 is one above the 12 that SetNetworkConfigRequest passes to its superclass, the
        // usual IPMI request and response pairing, and command 1 matches too; any other reply is
        // rejected before its completion code is read.
        if (genericResp.getNetFn() == 13 && genericResp.getCmd() == 1) {
            SetNetworkConfigResponse resp = new SetNetworkConfigResponse(genericResp);
            resp.cmdSpecificCompletionCodeToException();
            return resp;
        } else {
            throw new CmdMismatchException();
        }
    }

    /** constructor */
    protected SetNetworkConfigResponse(IPMIResponse resp) {
        super(resp);
    }

    @Override
    public void cmdSpecificCompletionCodeToException() throws SPException {
        // Codes 0x80 to 0x82 throw here first, so they never reach the inherited check.
        completionCodeToException(getCompletionCode());
        super.cmdSpecificCompletionCodeToException();
    }

    /** determines if there was an exception based on the completion code. */
    public static void completionCodeToException(byte code) throws SPException {
        switch (code) {
            case COMPL_CODE_PARAM_UNSUPPORTED:
                ASMLog.warning.println("LIB - IPMI -- SetNetworkConfigResponse.completionCodeToException() parameter " + "unsupported");
                throw new CmdUnsupportedException("parameter unsupported");
            case COMPL_CODE_PARAM_IN_PROGRESS:
                ASMLog.warning.println("LIB - IPMI -- SetNetworkConfigResponse.completionCodeToException() set already " + "in progress");
                throw new CmdFailedException("set already in progress");
            case COMPL_CODE_PARAM_READ_ONLY:
                ASMLog.warning.println("LIB - IPMI -- SetNetworkConfigResponse.completionCodeToException() attempted to" + " write read-only parameter");
                throw new CmdInvalidException("attemped to write read-only parameter");
            // Any other code, zero included, returns normally and is left to the inherited
            // handling.
            default:
                break;
        }
    }
}
