package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

/**
 * This class represents a standard IPMI SetPasswordResponse.
 * 
 */
public class SetPasswordResponse extends IPMIResponse {
    // completion codes -- only the failure to match a password test is
    // handled here, as a DataInvalidException condition

    /** value of completion code constant */
    public static final byte COMPL_CODE_PWD_TEST_FAILED = (byte) 0x80;


    // no instance data for this response

    /** factory method */
    public static SetPasswordResponse getInstance(IPMIResponse genericResp) throws SPException {
        // Only NetFn 7, command 71 is accepted. Any other pairing throws CmdMismatchException.
        if (genericResp.getNetFn() == 7 && genericResp.getCmd() == 71) {
            SetPasswordResponse resp = new SetPasswordResponse(genericResp);
            resp.cmdSpecificCompletionCodeToException();
            return resp;
        } else {
            throw new CmdMismatchException();
        }
    }

    /** constructor */
    public SetPasswordResponse(IPMIResponse resp) {
        super(resp);
    }

    @Override
    public void cmdSpecificCompletionCodeToException() throws SPException {
        // 0x80 is mapped before the superclass check runs.
        completionCodeToException(getCompletionCode());
        super.cmdSpecificCompletionCodeToException();
    }

    /** determines if there was an exception based on the completion code. */
    public static void completionCodeToException(byte code) throws SPException {
        switch (code) {
            // A failed password test comes back as code 0x80 and is raised as
            // DataInvalidException, not as a command failure.
            case COMPL_CODE_PWD_TEST_FAILED:
                ASMLog.warning.println("LIB - IPMI -- SetPasswordResponse.completionCodeToException() password test failed");
                throw new DataInvalidException("password test failed");
            // Any other code, including 0, passes through unchanged.
            default:
                break;
        }
    }
}
