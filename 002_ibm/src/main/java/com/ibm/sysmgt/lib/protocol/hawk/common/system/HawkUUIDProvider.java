/*
 * Reads the system UUID from the read system UUID reply, fetched through the session's command
 * helper. The constructor needs a HawkCommSession whose comm provider is a HawkCmdBase.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.UUIDProviderInterface;

/**
 * The system UUID as a hawk (H8) service processor reports it.
 */
public class HawkUUIDProvider implements UUIDProviderInterface
{
    protected HawkCommSession session = null;

    protected HawkCmdBase base = null;

    public HawkUUIDProvider(CommSession _session)
    {
        this.session = (HawkCommSession) _session;
        this.base = (HawkCmdBase) this.session.getCommProvider();
    }

    public byte[] rUUID() throws SPException
    {
        // The bytes are returned as the reply gives them, with no length check or reformatting
        // here.
        return session.cmdHelper.getMsgReadSystemUUIDResponse().getSystemUUID();
    }
}
