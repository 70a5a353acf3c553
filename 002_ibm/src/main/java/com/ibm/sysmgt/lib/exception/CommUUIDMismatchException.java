/*
 * Communication exception that keeps the mismatching uuid and puts its StringHelper text form in
 * the message.
 */
package com.ibm.sysmgt.lib.exception;

import com.ibm.util.StringHelper;

public class CommUUIDMismatchException extends SPCommException { 
    byte[] uuid = null;

    public CommUUIDMismatchException(byte[] uuid) {
	super("UUID=" + StringHelper.fromByteArray(uuid));
	this.uuid = uuid;
    }

    public byte[] getUUID() { return uuid; }
}
