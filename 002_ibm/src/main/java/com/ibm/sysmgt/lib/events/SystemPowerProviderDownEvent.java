package com.ibm.sysmgt.lib.events;

/**
 * The system is being powered down after a delay (seconds).
 */
public class SystemPowerProviderDownEvent extends ASMEvent {

    public SystemPowerProviderDownEvent(byte[] _event, byte _severity, int delay) {
        super(_event, _severity);
        // event type 20: the system power-off event (OSShutdownAdapter shuts the OS down on it)
        setEventType(20);
        setDetail("delay", new Integer(delay));
    }
}
