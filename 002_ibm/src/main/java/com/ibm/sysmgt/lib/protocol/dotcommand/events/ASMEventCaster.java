package com.ibm.sysmgt.lib.protocol.dotcommand.events;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.events.ASMEvent;
import com.ibm.sysmgt.lib.events.ASMEventListener;
import com.ibm.util.SelfProcessingQueue;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

/**
 * Delivers the events of one event source to its listeners. Received packets are put on the
 * caster's queue (by the IP listener, the in-band waiter, the pollers); its worker thread parses
 * them and calls castEvent, which hands each event to every listener in the order they were added.
 */
public class ASMEventCaster {

    /** The connection the events come from; null for alerts received over IP. */
    protected final SPCmdBase base;

    protected final SelfProcessingQueue eventQueue;

    protected final Vector listeners = new Vector();

    public ASMEventCaster(SPCmdBase _base) {
        base = _base;
        eventQueue = new SelfProcessingQueue("ASMEventCaster");
    }

    public SelfProcessingQueue getEventQueue() {
        return eventQueue;
    }

    public SPCmdBase getBase() {
        return base;
    }

    public void addASMEventListener(ASMEventListener _listener) {
        if (!listeners.contains(_listener)) {
            listeners.add(_listener);
        }
    }

    public void removeASMEventListener(ASMEventListener _listener) {
        listeners.remove(_listener);
    }

    /** Hands the event to every listener; a listener that fails does not keep it from the others. */
    public void castEvent(ASMEvent event) {
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++) {
            try {
                ((ASMEventListener) all[i]).eventOccurred(event);
            } catch (RuntimeException rx) {
                ASMLog.error.println("LIB - DC.EVT -- ASMEventCaster.castEvent() listener failed: " + rx);
            }
        }
    }

    public void shutdown() {
        eventQueue.shutdown();
        listeners.clear();
    }
}
