package com.ibm.sysmgt.lib.events;

import com.ibm.sysmgt.lib.protocol.dotcommand.events.ASMEventCaster;

/**
 * An event made by a poller, waiting on the caster's queue: when run, it is handed to the
 * caster's listeners as coming from the system with the given UUID.
 */
public class ASMEventQueueElement implements Runnable {

    protected final ASMEvent event;

    protected final ASMEventCaster eventCaster;

    protected final byte[] uuid;

    public ASMEventQueueElement(ASMEvent _event, ASMEventCaster _eventCaster, byte[] _uuid) {
        event = _event;
        eventCaster = _eventCaster;
        uuid = _uuid;
    }

    public void run() {
        if (null == event.getSourceUUID()) {
            event.setSourceUUID(uuid);
        }
        eventCaster.castEvent(event);
    }
}
