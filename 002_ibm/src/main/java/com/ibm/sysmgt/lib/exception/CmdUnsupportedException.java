package com.ibm.sysmgt.lib.exception;

/**
 * The command is not supported by the service processor or the layer.
 */
public class CmdUnsupportedException extends SPCmdException {

    public CmdUnsupportedException() {
    }

    public CmdUnsupportedException(String s) {
	super(s);
    }
}
