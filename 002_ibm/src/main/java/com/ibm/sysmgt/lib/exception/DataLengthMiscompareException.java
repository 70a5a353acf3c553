package com.ibm.sysmgt.lib.exception;

/**
 * A length does not match the data.
 */
public class DataLengthMiscompareException extends SPDataException {

    public DataLengthMiscompareException() {
    }

    public DataLengthMiscompareException(String s) {
	super(s);
    }
}
