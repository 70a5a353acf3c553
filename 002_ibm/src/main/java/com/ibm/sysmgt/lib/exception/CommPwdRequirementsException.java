/*
 * Communication exception that carries a password-requirement reason byte and the uuid it applies
 * to. The reason is also placed in the message.
 */
package com.ibm.sysmgt.lib.exception;

public class CommPwdRequirementsException extends SPCommException { 

    public static byte REASON_EXPIRED   = 0x0001;
    public static byte REASON_REQUIRED  = 0x0002;
    public static byte REASON_REUSE     = 0x0003;
    public static byte REASON_COMPLEX1  = 0x0004;
    public static byte REASON_COMPLEX2  = 0x0005;
    public static byte REASON_LEGACY    = 0x0006;

    byte   reason = REASON_EXPIRED;
    byte[] uuid = null;
    
    public CommPwdRequirementsException(byte reason, byte[] uuid) {
	// Concatenating the byte prints it in decimal, so REASON_REUSE gives the message "Reason=3".
	super("Reason="+reason);
	this.reason = reason;
	this.uuid = uuid;
    }

    public byte getReason() { return reason; }
    public byte[] getUUID() { return uuid; } 
}
