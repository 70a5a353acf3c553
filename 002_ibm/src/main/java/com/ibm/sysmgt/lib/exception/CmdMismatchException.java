package com.ibm.sysmgt.lib.exception;

/**
 * A response does not belong to the command that was sent.
 */
public class CmdMismatchException extends SPCmdException {

    public CmdMismatchException() {
    }

    public CmdMismatchException(String s) {
	super(s);
    }
}
