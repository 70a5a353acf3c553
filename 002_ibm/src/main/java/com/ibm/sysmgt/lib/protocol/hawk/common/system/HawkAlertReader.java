/*
 * Polls the hawk service processor for alerts on its own daemon thread, which starts as soon as
 * the reader is built. Each non-null alert is wrapped in a HawkAlertElement and queued on the
 * broadcaster. The suspended and running flags are read and changed under the reader's monitor and
 * steer the loop. suspend parks the loop after its current wait, while resume and stop wake it
 * with notifyAll. The call to the service processor runs outside the lock, so suspend, resume and
 * stop never wait behind a slow read.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.hawk.HawkAlertBase;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.util.QueueException;
import com.ibm.util.debug.ASMLog;

/**
 * Asks the hawk service processor for pending alerts every POLL_INTERVAL ms (on its own daemon
 * thread) and puts each on the broadcaster's queue. It pauses while a command waits for its
 * alert reply (suspend/resume) and ends with stop.
 */
public class HawkAlertReader implements Runnable
{
    public static final long POLL_INTERVAL = 5000;

    protected final HawkAlertBase base;

    protected final HawkAlertBroadcaster broadcaster;

    protected boolean suspended = false;

    protected volatile boolean running = true;

    protected final Thread thread;

    /**
     * Polling starts here. Each reader owns one thread, and because that thread is a daemon it
     * does not keep the JVM alive.
     */
    protected HawkAlertReader(HawkAlertBase _base, HawkAlertBroadcaster _broadcaster)
    {
        base = _base;
        broadcaster = _broadcaster;
        thread = new Thread(this, "HawkAlertReader");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Every call builds another reader with its own polling thread. Nothing is shared or reused
     * between calls.
     */
    public static HawkAlertReader getInstance(HawkAlertBase _base, HawkAlertBroadcaster _broadcaster)
    {
        return new HawkAlertReader(_base, _broadcaster);
    }

    public synchronized void suspend()
    {
        suspended = true;
    }

    public synchronized void resume()
    {
        suspended = false;
        notifyAll();
    }

    public synchronized void stop()
    {
        running = false;
        notifyAll();
    }

    public void run()
    {
        while (running)
        {
            try
            {
                synchronized (this)
                {
                    while (suspended && running)
                    {
                        wait();
                    }
                    if (!running)
                    {
                        return;
                    }
                    // This timed wait can end early. Example: suspend at 1 s and resume at 3 s;
                    // the notifyAll from resume ends the wait at 3 s, suspended is false again,
                    // and the alert is read at once rather than at 5 s.
                    wait(POLL_INTERVAL);
                    if (suspended || !running)
                    {
                        continue;
                    }
                }
                // An SPCommException from this read is logged and the loop polls again. A
                // QueueException from enqueue, or an interrupt, ends the thread for good.
                byte[] alert = base.getOneAlert();
                if (null != alert)
                {
                    broadcaster.enqueue(new HawkAlertElement(alert, broadcaster));
                }
            }
            catch (InterruptedException ie)
            {
                return;
            }
            catch (SPCommException spce)
            {
                ASMLog.warning.println("HawkAlertReader: reading an alert failed: " + spce);
            }
            catch (QueueException qe)
            {
                return;
            }
        }
    }
}
