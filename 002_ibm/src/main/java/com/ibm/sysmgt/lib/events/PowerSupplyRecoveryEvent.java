package com.ibm.sysmgt.lib.events;

/**
 * A failed power supply works again.
 */
public class PowerSupplyRecoveryEvent extends ASMEvent {

    public PowerSupplyRecoveryEvent(byte[] _event, byte _severity, int powerSupply) {
        super(_event, _severity);
        setDetail("powerSupply", new Integer(powerSupply));
    }
}
