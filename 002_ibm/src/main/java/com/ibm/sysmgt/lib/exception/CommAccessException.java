package com.ibm.sysmgt.lib.exception;

/**
 * Access to the service processor was refused (login or permissions).
 */
public class CommAccessException extends SPCommException {

    public CommAccessException() {
    }

    public CommAccessException(String s) {
	super(s);
    }
}
