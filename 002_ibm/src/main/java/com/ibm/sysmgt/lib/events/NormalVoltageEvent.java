package com.ibm.sysmgt.lib.events;

/**
 * A voltage is back inside its warning thresholds (found by polling); type names the voltage
 * kind, index numbers it.
 */
public class NormalVoltageEvent extends ASMEvent {

    public NormalVoltageEvent(byte[] uuid, String type, int index) {
        super();
        setSourceUUID(uuid);
        setDetail("type", type);
        setDetail("index", new Integer(index));
    }
}
