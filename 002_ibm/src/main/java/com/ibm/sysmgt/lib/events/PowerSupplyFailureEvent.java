package com.ibm.sysmgt.lib.events;

/**
 * A power supply failed (number failed, or the supply index when polled).
 */
public class PowerSupplyFailureEvent extends ASMEvent {

    public PowerSupplyFailureEvent(byte[] _event, byte _severity, int powerSupply) {
        super(_event, _severity);
        setDetail("powerSupply", new Integer(powerSupply));
    }
}
