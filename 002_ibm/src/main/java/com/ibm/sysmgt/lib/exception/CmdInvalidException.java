package com.ibm.sysmgt.lib.exception;

/**
 * The command or one of its arguments is not valid.
 */
public class CmdInvalidException extends SPCmdException {

    public CmdInvalidException() {
    }

    public CmdInvalidException(String s) {
	super(s);
    }
}
