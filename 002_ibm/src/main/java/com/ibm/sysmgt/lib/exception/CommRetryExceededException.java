package com.ibm.sysmgt.lib.exception;

/**
 * The retries for a request are used up.
 */
public class CommRetryExceededException extends SPCommException {

    public CommRetryExceededException() {
    }

    public CommRetryExceededException(String s) {
	super(s);
    }
}
