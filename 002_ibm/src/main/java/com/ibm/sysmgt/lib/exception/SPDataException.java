package com.ibm.sysmgt.lib.exception;

/**
 * Data sent to or received from the service processor is not usable.
 */
public class SPDataException extends SPException {

    public SPDataException() {
    }

    public SPDataException(String s) {
	super(s);
    }
}
