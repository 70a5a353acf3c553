package com.ibm.sysmgt.lib.comm.hawk;

import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertBroadcaster;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertReader;

/**
 * A hawk connection that also receives the service processor's alerts: a reader asks for them
 * and a broadcaster hands them on.
 */
public interface HawkAlertBase extends HawkCmdBase {

    public void initAlert();

    public HawkAlertBroadcaster getAlertQueue();

    public HawkAlertReader getAlertReader();

    /** The next pending alert (reply bytes), acknowledged; null when none is pending. */
    public byte[] getOneAlert() throws SPCommException;

    public void sendAcknowledgment(byte alertid);

    public void shutdown();
}
