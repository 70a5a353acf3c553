package com.ibm.sysmgt.lib.exception;

/**
 * There is no more data to read (end of a log or list).
 */
public class NoMoreDataException extends SPException {

    public NoMoreDataException() {
    }

    public NoMoreDataException(String s) {
	super(s);
    }
}
