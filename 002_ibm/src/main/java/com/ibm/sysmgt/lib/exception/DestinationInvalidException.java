package com.ibm.sysmgt.lib.exception;

/**
 * The destination address is not valid (no connection could be made to it).
 */
public class DestinationInvalidException extends SPCommException {

    public DestinationInvalidException() {
    }

    public DestinationInvalidException(String s) {
	super(s);
    }
}
