package com.ibm.sysmgt.lib.exception;

/**
 * A command sent to several service processors at once failed on at least one of them. Carries
 * the overall status and, where the reply gives them, the status and CEC id of each processor.
 */
public class SPMultiSPCmdFailedException extends SPCmdException {

    protected byte status;
    protected byte[] spStatus = null;
    protected byte[] cecIds = null;

    public SPMultiSPCmdFailedException(byte _status) {
	this(_status, null, null);
    }

    public SPMultiSPCmdFailedException(byte _status, byte[] _spStatus, byte[] _cecIds) {
	super("Status=" + _status);
	status = _status;
	spStatus = _spStatus;
	cecIds = _cecIds;
    }
}
