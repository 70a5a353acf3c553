package com.ibm.sysmgt.lib.events;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Base of the event factories (alerts received over IP, in-band events): hands the events of a
 * service processor to the listeners added to it, and tells which event types are supported,
 * possible and enabled (as masks: lists of event type bytes).
 */
public abstract class ASMEventFactory {

    public abstract byte[] supportedMasks() throws SPException;

    public abstract byte[] possibleMasks() throws SPException;

    public abstract byte[] enabledMasks() throws SPException;

    public abstract void addASMEventListener(ASMEventListener _listener);

    public abstract void removeASMEventListener(ASMEventListener _listener);

    /** Stops receiving and delivering events. */
    public abstract void shutdown();
}
