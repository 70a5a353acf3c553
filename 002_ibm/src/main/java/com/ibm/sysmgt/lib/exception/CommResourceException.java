package com.ibm.sysmgt.lib.exception;

/**
 * A communication resource (socket, session slot) is not available.
 */
public class CommResourceException extends SPCommException {

    public CommResourceException() {
    }

    public CommResourceException(String s) {
	super(s);
    }
}
