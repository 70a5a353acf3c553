package com.ibm.sysmgt.lib.events;

/**
 * Power supply redundancy is lost.
 */
public class RedundantPowerSupplyFailureEvent extends ASMEvent {

    public RedundantPowerSupplyFailureEvent(byte[] _event, byte _severity) {
        super(_event, _severity);
    }
}
