package com.ibm.sysmgt.lib.events;

/**
 * A component predicts its own failure (predictive failure analysis).
 */
public class PFAEvent extends ASMEvent {

    public PFAEvent(byte[] _event) {
        super(_event);
    }
}
