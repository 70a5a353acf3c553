package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.CommAccessException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

/**
 * This class represents a standard IPMI SetSessionPrivilegeResponse.
 */

public class SetSessionPrivilegeResponse extends IPMIResponse {
    // completion codes
    public static final byte COMPL_CODE_UNAVAILABLE_USER = (byte) 0x80;
    public static final byte COMPL_CODE_EXCEEDS_CHANNEL = (byte) 0x81;
    public static final byte COMPL_CODE_USER_LEVEL = (byte) 0x82;


    // response data length
    /** length of response data */
    protected static final int LENGTH_DATA = 1;

    // response data offset
    /** one byte offset for privilege level */
    protected static final int OFFSET_PRIV_LEVEL = 0x00;

    /**
     * present privilege level, read from the response data
     */
    protected byte privilegeLevel;

    /** factory method */
    public static SetSessionPrivilegeResponse getInstance(IPMIResponse genericResp) throws SPException {
        // Only NetFn 7, command 59 is accepted. Any other pairing throws CmdMismatchException.
        if (genericResp.getNetFn() == 7 && genericResp.getCmd() == 59) {
            // Response may only contain the completion code: see completionCodeToException.
            // May also contain a one-byte 'privilege'.
            // Bottom line is that we may only check the response length if the completion
            // code is 0.
            if (genericResp.getCompletionCode() == 0 && genericResp.getResponseLength() != LENGTH_DATA) throw new CmdInvalidException("SetSessionPrivilegeResponse() invalid response length");
            // This runs for error codes as well. The exceptions for those codes are raised on the
            // next line, after construction.
            SetSessionPrivilegeResponse resp = new SetSessionPrivilegeResponse(genericResp);
            resp.cmdSpecificCompletionCodeToException();
            return resp; // checks here to make sure SetSessionPrivilegeResponse is good
        } else {
            throw new CmdMismatchException();
        }
    }

    /** constructor */
    protected SetSessionPrivilegeResponse(IPMIResponse resp) {
        // Reads the single data byte. Its length was checked only when the completion code is 0.
        super(resp);
        // save the one byte response data
        privilegeLevel = responseData[responseOffset + OFFSET_PRIV_LEVEL];
    }

    @Override
    public void cmdSpecificCompletionCodeToException() throws SPException {
        completionCodeToException(getCompletionCode());
        super.cmdSpecificCompletionCodeToException();
    }

    /** determines if there was an exception based on the completion code. */
    public static void completionCodeToException(byte code) throws SPException {
        // The unavailable-user and channel-maximum codes both raise CommAccessException, so
        // callers can tell them apart only by message. 0x82 raises CmdUnsupportedException.
        String logPrefix = "LIB - IPMI - SetSessionPrivilegeResponse.completionCodeToException()";
        switch (code) {
            case COMPL_CODE_UNAVAILABLE_USER:
                ASMLog.warning.println(logPrefix + " privilege level not available for this user id.");
                throw new CommAccessException("invalid privilege for user");
            case COMPL_CODE_EXCEEDS_CHANNEL:
                ASMLog.warning.println(logPrefix + " requested privilege level exceeds channel max.");
                throw new CommAccessException("exceeds channel max");
            case COMPL_CODE_USER_LEVEL:
                ASMLog.warning.println(logPrefix + " disabling authentication of user level commands is not supported.");
                throw new CmdUnsupportedException("disabling user level auth. is not supported");
            // Any other code, including 0, passes through. The superclass check still runs
            // afterwards.
            default:
                break;
        }
    }
}
