package com.ibm.sysmgt.lib.exception;

/**
 * Base of every exception the service-processor library throws.
 */
public class SPException extends Exception {

    public SPException() {
    }

    public SPException(String s) {
	super(s);
    }
}
