package com.ibm.sysmgt.lib.exception;

/**
 * The connection could not be opened or is not usable.
 */
public class CommConnectionException extends SPCommException {

    public CommConnectionException() {
    }

    public CommConnectionException(String s) {
	super(s);
    }
}
