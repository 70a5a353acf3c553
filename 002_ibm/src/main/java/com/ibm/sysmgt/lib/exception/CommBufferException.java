package com.ibm.sysmgt.lib.exception;

/**
 * A transfer buffer does not fit the data.
 */
public class CommBufferException extends SPCommException {

    public CommBufferException() {
    }

    public CommBufferException(String s) {
	super(s);
    }
}
