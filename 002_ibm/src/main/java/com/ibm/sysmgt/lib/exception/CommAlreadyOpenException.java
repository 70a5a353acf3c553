package com.ibm.sysmgt.lib.exception;

/**
 * The connection is already open.
 */
public class CommAlreadyOpenException extends SPCommException {

    public CommAlreadyOpenException() {
    }

    public CommAlreadyOpenException(String s) {
	super(s);
    }
}
