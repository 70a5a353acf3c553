package com.ibm.sysmgt.lib.events.polling;

import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.events.ASMEventQueueElement;
import com.ibm.sysmgt.lib.events.NormalFanEvent;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.events.ASMEventCaster;
import com.ibm.sysmgt.lib.system.component.FanProviderInterface;
import com.ibm.util.QueueException;
import com.ibm.util.debug.ASMLog;

/**
 * This fires an event when the specified fan's state goes from not NORMAL to NORMAL.
 *
 * Once the fan's state goes to normal once using test(), shouldPoll() will
 * return FALSE and it should be removed from the polling loop.
 *
 *
 *
 */
public class FanNormalEventGenerator extends EventGenerator{

    protected int index = -1;
    protected FanProviderInterface provider = null;
    protected byte[] uuid = null;



    public FanNormalEventGenerator(int _index, CommSession session, ASMEventCaster _eventCaster) {

        super(_eventCaster);

        index = _index;

        provider = SPInterfaceFactory.getSPInterfaceFactoryForCmdBase(session.getBase()).getFanProvider(true);

        try {
            uuid = session.getUUID();
        }
        catch(SPException spe) {
            uuid = null;
        }
    }




    /**
     * Fires at most once. A speed other than the default value and other than 0 queues a
     * NormalFanEvent and stops polling.
     */
    public void test() {

        try {
            int speed = provider.fanSpeedPercentage(index);

            if (provider.getDefaultFanSpeedValue() == speed) {
                //nothing to be done
                return;
            }

            // Zero is handled like the default value: no event, and polling continues.
            if (0 == speed) {
                //still nothing to be done
                return;
            }

            eventQ.enqueue(
              new ASMEventQueueElement(
                new NormalFanEvent(index, uuid),
                eventCaster,
                uuid					)
              );

            //just fired the event.  Clean up.
            bContinue = false;
        }
        catch (SPException spe) {

            // Any provider or queue error also ends polling, so this generator never retries.
            ASMLog.error.println("FanNormalEventGenerator.test() Caught " + spe);
            bContinue = false;
        }
        catch (QueueException e) {
            ASMLog.error.println("FanNormalEventGenerator.test() Caught " + e);
            bContinue = false;
        }
    }


}
