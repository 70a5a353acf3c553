package com.ibm.sysmgt.lib.exception;

/**
 * A result does not have the expected format.
 */
public class ResultFormatException extends SPException {

    public ResultFormatException() {
    }

    public ResultFormatException(String s) {
	super(s);
    }
}
