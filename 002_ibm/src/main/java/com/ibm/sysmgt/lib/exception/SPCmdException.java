package com.ibm.sysmgt.lib.exception;

/**
 * A command was refused or could not be carried out by the service processor.
 */
public class SPCmdException extends SPException {

    public SPCmdException() {
    }

    public SPCmdException(String s) {
	super(s);
    }
}
