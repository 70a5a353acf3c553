package com.ibm.sysmgt.lib.exception;

/**
 * Communication with the service processor failed.
 */
public class SPCommException extends SPException {

    public SPCommException() {
    }

    public SPCommException(String s) {
	super(s);
    }
}
