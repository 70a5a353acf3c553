/*
 * Records a failed disk drive's packet and severity, with its backplane and unit as Integer
 * details.
 */
package com.ibm.sysmgt.lib.events;

/**
 * A disk drive failed.
 */
public class DASDFailureEvent extends ASMEvent {

    public DASDFailureEvent(byte[] _event, byte _severity, int backplane, int unit) {
        super(_event, _severity);
        setDetail("backplane", new Integer(backplane));
        setDetail("unit", new Integer(unit));
    }
}
