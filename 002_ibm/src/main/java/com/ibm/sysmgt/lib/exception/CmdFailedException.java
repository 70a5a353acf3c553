/*
 * Signals a failed command, with a byte reason code that stays ASM_STATUS_UNSPECIFIED (50) unless
 * the two-argument constructor supplies one.
 */
package com.ibm.sysmgt.lib.exception;

public class CmdFailedException extends SPCmdException {
    
    /**
     * The DC_STATUS codes run from 0 to 6. The unspecified code, 50, sits well outside that range.
     */
    public static final byte DC_STATUS_PASSED                = 0;
    public static final byte DC_STATUS_FAILED                = 1;
    public static final byte DC_STATUS_UNSUPPORTED           = 2;
    public static final byte DC_STATUS_INVALID               = 3;
    public static final byte DC_STATUS_IC2ERROR              = 4;
    public static final byte DC_STATUS_DATALENGTHMISCOMPARE  = 5;
    public static final byte DC_STATUS_BUSY                  = 6;
    public static final byte ASM_STATUS_UNSPECIFIED          = 50; 

    protected byte reason = ASM_STATUS_UNSPECIFIED;

    public CmdFailedException(String s) {
	super(s);
    }

    /**
     * The reason code stays 50 here, the same as with the message-only constructor.
     */
    public CmdFailedException() {
    }

    public CmdFailedException (String s, byte r) { 
	super(s);
	reason = r;
    }

    public byte getReasonCode() { return reason; }

}
