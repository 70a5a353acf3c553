package com.ibm.sysmgt.lib.events;

/**
 * An attached (secondary) device reported an event.
 */
public class SecondaryDeviceEvent extends ASMEvent {

    public SecondaryDeviceEvent(byte[] _event, byte _severity) {
        super(_event, _severity);
    }
}
