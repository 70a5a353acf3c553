package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.hawk.HawkAlertBase;
import com.ibm.util.QueueException;
import com.ibm.util.SelfProcessingQueue;

import java.util.Vector;

/**
 * Hands the alerts of one hawk connection, in the order received, to the listeners added to it
 * (each a HawkAlertBroadcaster.Listener), on its own thread.
 */
public class HawkAlertBroadcaster
{
    /** Receives the raw bytes of each alert. */
    public interface Listener
    {
        public void alertReceived(byte[] alert);
    }

    protected final HawkAlertBase base;

    protected final SelfProcessingQueue queue = new SelfProcessingQueue("HawkAlertBroadcaster");

    protected final Vector listeners = new Vector();

    protected HawkAlertBroadcaster(HawkAlertBase _base)
    {
        base = _base;
    }

    public static HawkAlertBroadcaster getInstance(HawkAlertBase _base)
    {
        return new HawkAlertBroadcaster(_base);
    }

    public void addListener(Listener l)
    {
        listeners.add(l);
    }

    public void removeListener(Listener l)
    {
        listeners.remove(l);
    }

    public void enqueue(HawkAlertElement element) throws QueueException
    {
        queue.enqueue(element);
    }

    void broadcast(byte[] alert)
    {
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++)
        {
            ((Listener) all[i]).alertReceived(alert);
        }
    }

    public void stop()
    {
        queue.shutdown();
    }
}
