package com.ibm.sysmgt.lib.exception;

/**
 * The device the command is meant for is not available.
 */
public class CmdDeviceNotAvailableException extends SPCmdException {

    public CmdDeviceNotAvailableException() {
    }

    public CmdDeviceNotAvailableException(String s) {
	super(s);
    }
}
