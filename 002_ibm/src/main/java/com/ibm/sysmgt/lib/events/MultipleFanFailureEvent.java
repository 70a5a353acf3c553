/*
 * Records a multi-fan failure's packet, severity and failed-fan count (detail "numberFailed", an
 * Integer).
 */
package com.ibm.sysmgt.lib.events;

/**
 * Several fans failed.
 */
public class MultipleFanFailureEvent extends ASMEvent {

    public MultipleFanFailureEvent(byte[] _event, byte _severity, int numberFailed) {
        super(_event, _severity);
        setDetail("numberFailed", new Integer(numberFailed));
    }
}
