package com.ibm.sysmgt.lib.events;

/**
 * A temperature is back below its warning threshold (found by polling); type names the sensor
 * ("cpu", "dasd", "mp", "system.ambient", "center.card"), index numbers it.
 */
public class NormalTemperatureEvent extends ASMEvent {

    public NormalTemperatureEvent(byte[] uuid, String type, int index) {
        super();
        setSourceUUID(uuid);
        setDetail("type", type);
        setDetail("index", new Integer(index));
    }
}
