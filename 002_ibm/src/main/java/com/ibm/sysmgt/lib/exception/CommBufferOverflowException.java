package com.ibm.sysmgt.lib.exception;

/**
 * The data does not fit the transfer buffer.
 */
public class CommBufferOverflowException extends CommBufferException {

    public CommBufferOverflowException() {
    }

    public CommBufferOverflowException(String s) {
	super(s);
    }
}
