package com.ibm.sysmgt.lib.protocol.dotcommand.events;

import com.ibm.sysmgt.lib.events.ASMEvent;
import com.ibm.util.debug.ASMLog;

import java.net.InetAddress;

/**
 * One alert received over IP, waiting on the caster's queue: when run, it is parsed and handed
 * to the caster's listeners, with the address it came from as the detail "senderAddress".
 */
public class ASMIPEventQueueElement implements Runnable {

    protected final byte[] eventData;

    protected final InetAddress senderAddress;

    protected final ASMEventCaster eventCaster;

    public ASMIPEventQueueElement(byte[] _eventData, InetAddress _senderAddress, ASMEventCaster _eventCaster) {
        eventData = _eventData;
        senderAddress = _senderAddress;
        eventCaster = _eventCaster;
    }

    public void run() {
        ASMEvent event = ASMIPEventFormatter.instance().parseEvent(eventData);
        if (null != senderAddress) {
            event.setDetail("senderAddress", senderAddress.getHostAddress());
        }
        ASMLog.verbose.println("LIB - DC.EVT -- ASMIPEventQueueElement.run() casting " + event);
        eventCaster.castEvent(event);
    }
}
