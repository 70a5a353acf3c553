package com.ibm.sysmgt.lib.events;

/**
 * Receives the events of a service processor from an event factory it was added to.
 */
public interface ASMEventListener {

    public void eventOccurred(ASMEvent event);
}
