package com.ibm.sysmgt.lib.exception;

/**
 * No answer arrived in time.
 */
public class CommTimeoutException extends SPCommException {

    public CommTimeoutException() {
    }

    public CommTimeoutException(String s) {
	super(s);
    }
}
