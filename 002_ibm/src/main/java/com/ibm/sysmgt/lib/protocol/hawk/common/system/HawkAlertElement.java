package com.ibm.sysmgt.lib.protocol.hawk.common.system;

/**
 * One alert received from the hawk service processor, waiting on the broadcaster's queue; when
 * run it is handed to the broadcaster's listeners.
 */
public class HawkAlertElement implements Runnable
{
    protected final byte[] alert;

    protected final HawkAlertBroadcaster broadcaster;

    public HawkAlertElement(byte[] _alert, HawkAlertBroadcaster _broadcaster)
    {
        alert = _alert;
        broadcaster = _broadcaster;
    }

    public byte[] getAlert()
    {
        return alert;
    }

    public void run()
    {
        broadcaster.broadcast(alert);
    }
}
