package com.ibm.sysmgt.lib.events;

/**
 * The system was tampered with (cover opened).
 */
public class SystemTamperEvent extends ASMEvent {

    public SystemTamperEvent(byte[] _event, byte _severity) {
        super(_event, _severity);
    }
}
