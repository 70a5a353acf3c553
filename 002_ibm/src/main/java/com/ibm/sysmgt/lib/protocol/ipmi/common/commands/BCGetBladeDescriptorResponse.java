/*
 * Interprets the reply to the blade descriptor request. getInstance checks NetFn 0x2f and command
 * 0, maps the completion code to an exception, and then requires at least 13 payload bytes.
 * Accessors read from the inherited responseData at fixed offsets past responseOffset: byte 4
 * holds the blade width, and a capability bit field begins at byte 13, just past the guaranteed
 * minimum.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

public class BCGetBladeDescriptorResponse
    extends IPMIResponse
{
    //--------------------constant start---------------------
    protected static final int OFFSET_IANA            = 0;
    protected static final int OFFSET_BLADE_WIDTH     = 4;
    protected static final int OFFSET_POWER_STATUS    = 5;
    protected static final int OFFSET_BUILD_NAME      = 6;
    protected static final int OFFSET_CAPABILITIES    = 13;
    public static final int CAPABILITY_SOL            = 0;
    public static final int CAPABILITY_TAM            = 1;
    public static final int CAPABILITY_KVM            = 2;
    public static final int CAPABILITY_MT             = 3;
    public static final int CAPABILITY_WOL            = 4;
    public static final int CAPABILITY_BMC_RESET      = 5;
    public static final int CAPABILITY_REMOTE_MEDIA   = 6;
    public static final int CAPABILITY_VIDEO_SUPPORT  = 7;

    //--------------------constant end------------------------

    public static BCGetBladeDescriptorResponse getInstance( IPMIResponse genericResponse) throws SPException {
        String logPrefix = "LIB - IPMI.CMDS - BCGetBladeDescriptorResponse.getInstance()";
        if ( genericResponse.getNetFn() == 0x2f && genericResponse.getCmd() == 0 ) {
            BCGetBladeDescriptorResponse resp = new BCGetBladeDescriptorResponse( genericResponse );
            // The completion code is checked before the length, so an error reply with a short
            // payload throws its own exception rather than CmdInvalidException.
            resp.cmdSpecificCompletionCodeToException();
            int respLength = genericResponse.getResponseLength();
            if ( respLength < LENGTH_DATA_MIN)
                throw new CmdInvalidException("invalid response length: " + respLength);
            return resp;
        }

        throw new CmdMismatchException();
    }

    protected BCGetBladeDescriptorResponse( IPMIResponse response )  {
        super(response);
    }

    public byte getBladeWidth() {
        int offset = responseOffset + OFFSET_BLADE_WIDTH;
        return responseData[offset];
    }

    /**
     * Finds byte 13 + cap/8 and tests bit cap in it; e.g. CAPABILITY_KVM (2) tests mask 0x04 in
     * byte 13. A reply too short to contain that byte reports false instead of reading past the
     * payload, since only 13 bytes are guaranteed.
     */
    public boolean hasCapability( int cap ) {
        //  error check
        int capOffset = OFFSET_CAPABILITIES + (cap/8);
        if ( capOffset >= getResponseLength() )
            return false;
        byte capMask = (byte)(1<<(cap));
        return (( responseData[responseOffset+capOffset] & capMask) != 0);
    }

    //--------------------constant start---------------------------------------------
    protected static final int LENGTH_DATA_MIN = 13;
    //--------------------constant end-----------------------------------------------

}
