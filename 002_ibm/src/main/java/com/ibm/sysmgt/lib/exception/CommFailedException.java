package com.ibm.sysmgt.lib.exception;

/**
 * A send or receive failed.
 */
public class CommFailedException extends SPCommException {

    public CommFailedException() {
    }

    public CommFailedException(String s) {
	super(s);
    }
}
