package com.ibm.sysmgt.lib.exception;

/**
 * The destination address is not valid.
 */
public class DestinationInvalidException extends SPException {

    public DestinationInvalidException() {
    }

    public DestinationInvalidException(String s) {
	super(s);
    }
}
