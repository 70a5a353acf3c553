package com.ibm.sysmgt.lib.exception;

/**
 * A log is read before its first read was started.
 */
public class UninitializedLogException extends SPException {

    public UninitializedLogException() {
    }

    public UninitializedLogException(String s) {
	super(s);
    }
}
