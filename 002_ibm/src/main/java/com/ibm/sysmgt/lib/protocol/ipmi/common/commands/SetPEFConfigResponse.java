/*
 * Wraps a generic IPMI reply to the command that SetPEFConfigRequest builds, and maps this
 * command's own failure codes to exceptions. getInstance accepts only the matching NetFn and
 * command, copies the reply through the protected constructor, then calls
 * cmdSpecificCompletionCodeToException before returning. That method checks codes 0x80 to 0x82
 * first, logging a warning and throwing for each, and then defers to the inherited completion code
 * check. A caller therefore never receives an instance whose code failed either check.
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
 * This class represents an IPMI SetPEFConfigResponse.
 */

public class SetPEFConfigResponse extends IPMIResponse {
    private final String logPrefix = "SetPEFConfigResponse: ";

    // completion codes
    public static final byte COMPL_CODE_PARAM_UNSUPPORTED = (byte) 0x80;
    /**
     * These values equal those in SetNetworkConfigResponse but are declared separately, so editing
     * one class leaves the other unchanged.
     */
    public static final byte COMPL_CODE_PARAM_IN_PROGRESS = (byte) 0x81;
    public static final byte COMPL_CODE_PARAM_READ_ONLY = (byte) 0x82;

    /** factory method */
    public static SetPEFConfigResponse getInstance(IPMIResponse genericResp) throws SPException {
        // NetFn 5 is one above the 4 that SetPEFConfigRequest passes to its superclass, and
        // command 18 matches its command, so replies to other commands throw CmdMismatchException.
        if (genericResp.getNetFn() == 5 && genericResp.getCmd() == 18) {
            SetPEFConfigResponse resp = new SetPEFConfigResponse(genericResp);
            resp.cmdSpecificCompletionCodeToException();
            return resp;
        } else {
            throw new CmdMismatchException();
        }
    }

    /** constructor */
    protected SetPEFConfigResponse(IPMIResponse resp) {
        super(resp);
    }

    @Override
    public void cmdSpecificCompletionCodeToException() throws SPException {
        // The order matters: the command-specific codes are turned into their own exception types
        // before the generic handling sees them.
        completionCodeToException(getCompletionCode());
        super.cmdSpecificCompletionCodeToException();
    }

    /** determines if there was an exception based on the completion code. */
    public static void completionCodeToException(byte code) throws SPException {
        switch (code) {
            case COMPL_CODE_PARAM_UNSUPPORTED:
                ASMLog.warning.println("LIB - IPMI -- SetPEFConfigResponse.completionCodeToException() parameter "
                                + "unsupported");
                throw new CmdUnsupportedException("parameter unsupported");
            case COMPL_CODE_PARAM_IN_PROGRESS:
                ASMLog.warning.println("LIB - IPMI -- SetPEFConfigResponse.completionCodeToException() set already "
                                + "in progress");
                throw new CmdFailedException("set already in progress");
            case COMPL_CODE_PARAM_READ_ONLY:
                ASMLog.warning.println("LIB - IPMI -- SetPEFConfigResponse.completionCodeToException() attempted to"
                                + " write read-only parameter");
                throw new CmdInvalidException("attemped to write read-only parameter");
            // Unlisted codes, including zero for success, fall through without throwing.
            default:
                break;
        }
    }
}
