package com.ibm.sysmgt.lib.exception;

/**
 * The service processor is busy and did not run the command.
 */
public class CmdDeviceBusyException extends SPCmdException {

    public CmdDeviceBusyException() {
    }

    public CmdDeviceBusyException(String s) {
	super(s);
    }
}
