package com.ibm.sysmgt.lib.exception;

/**
 * A value is not valid.
 */
public class DataInvalidException extends SPDataException {

    public DataInvalidException() {
    }

    public DataInvalidException(String s) {
	super(s);
    }
}
