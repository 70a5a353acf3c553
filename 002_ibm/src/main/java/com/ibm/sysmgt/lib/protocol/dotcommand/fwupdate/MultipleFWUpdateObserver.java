package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.fwupdate.FWUpdateEvent;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateObserver;

/**
 * Follows one of several updates run one after the other: passes each step on to the observer
 * of the whole, and when the update ends (step FWUpdateEvent.TYPE_UPDATE succeeded or failed)
 * records whether it worked and wakes whoever waits on this object.
 */
public class MultipleFWUpdateObserver implements FWUpdateObserver
{
    protected final FWUpdateObserver parent;

    protected boolean worked = false;

    public MultipleFWUpdateObserver(FWUpdateObserver _parent)
    {
        parent = _parent;
    }

    public void receiveEvent(FWUpdateEvent event)
    {
        if (null != parent)
        {
            parent.receiveEvent(event);
        }
        if (FWUpdateEvent.TYPE_UPDATE == event.getType() && FWUpdateEvent.STATUS_STARTED != event.getStatus())
        {
            synchronized (this)
            {
                worked = FWUpdateEvent.STATUS_SUCCEEDED == event.getStatus();
                notifyAll();
            }
        }
    }

    public synchronized boolean worked()
    {
        return worked;
    }
}
