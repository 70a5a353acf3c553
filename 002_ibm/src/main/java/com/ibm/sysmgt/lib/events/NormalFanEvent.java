package com.ibm.sysmgt.lib.events;

/**
 * A fan that had failed runs again (found by polling).
 */
public class NormalFanEvent extends ASMEvent {

    public NormalFanEvent(int index, byte[] uuid) {
        super();
        setSourceUUID(uuid);
        setDetail("fan", new Integer(index));
    }
}
