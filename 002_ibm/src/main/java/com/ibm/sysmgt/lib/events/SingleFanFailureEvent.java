/*
 * Holds a single fan failure's packet and severity; no details.
 */
package com.ibm.sysmgt.lib.events;

/**
 * One fan failed.
 */
public class SingleFanFailureEvent extends ASMEvent {

    public SingleFanFailureEvent(byte[] _event, byte _severity) {
        super(_event, _severity);
    }
}
