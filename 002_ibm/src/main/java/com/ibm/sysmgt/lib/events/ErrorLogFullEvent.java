package com.ibm.sysmgt.lib.events;

/**
 * The service processor's error log is full to the given percentage.
 */
public class ErrorLogFullEvent extends ASMEvent {

    public ErrorLogFullEvent(byte[] _event, byte _severity, int percentFull) {
        super(_event, _severity);
        setDetail("percentFull", new Integer(percentFull));
    }
}
