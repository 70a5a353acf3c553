package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.libconfig.TimeProviderInterface;

/**
 * The clock of a hawk (H8) service processor.
 */
public class HawkTimeProvider implements TimeProviderInterface
{
    protected final HawkCommSession session;

    public HawkTimeProvider(HawkCommSession _session)
    {
        session = _session;
    }
}
