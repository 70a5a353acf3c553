package com.ibm.sysmgt.lib.events;

/**
 * The service processor's error log is 75% full.
 */
public class ErrorLog75FullEvent extends ASMEvent {

    public ErrorLog75FullEvent(byte[] _event, byte _severity) {
        super(_event, _severity);
    }
}
