package com.ibm.sysmgt.lib.exception;

/**
 * The session is not in a state that allows the request.
 */
public class CommSessionStateException extends SPCommException {

    public CommSessionStateException() {
    }

    public CommSessionStateException(String s) {
	super(s);
    }
}
