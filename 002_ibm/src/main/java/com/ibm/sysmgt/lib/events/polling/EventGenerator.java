package com.ibm.sysmgt.lib.events.polling;

import com.ibm.sysmgt.lib.protocol.dotcommand.events.ASMEventCaster;
import com.ibm.util.SelfProcessingQueue;

/**
 * Base of the polling event generators: the events they make go onto the caster's queue
 * (eventQ) and reach the caster's listeners; a generator stays polled while bContinue is true.
 */
public abstract class EventGenerator implements PollingEventGenerator {

    protected volatile boolean bContinue = true;

    protected final ASMEventCaster eventCaster;

    protected final SelfProcessingQueue eventQ;

    protected EventGenerator(ASMEventCaster _eventCaster) {
        eventCaster = _eventCaster;
        eventQ = _eventCaster.getEventQueue();
    }

    public boolean shouldPoll() {
        return bContinue;
    }

    public abstract void test();
}
