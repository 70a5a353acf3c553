/*
 * Base system statistics provider for hawk systems. It keeps the session and its command provider,
 * and each of its four queries (state, power, power-on hours, restart count) throws
 * CmdUnsupportedException.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.SystemStatisticsProviderInterface;

/**
 * Statistics of a system with a hawk (H8) service processor; the model providers override what their service processor reports.
 */
public class HawkSystemStatisticsProvider implements SystemStatisticsProviderInterface
{
    protected HawkCommSession session = null;

    protected HawkCmdBase base = null;

    public HawkSystemStatisticsProvider(CommSession _session)
    {
        // The cast requires a HawkCommSession whose comm provider is a HawkCmdBase. Any other
        // session fails with ClassCastException.
        this.session = (HawkCommSession) _session;
        this.base = (HawkCmdBase) this.session.getCommProvider();
    }

    public byte currentState() throws SPException
    {
        throw new CmdUnsupportedException("currentState is not offered by this hawk service processor");
    }

    /**
     * No power state is reported here. Callers catch CmdUnsupportedException rather than read
     * false as power off.
     */
    public boolean powerOn() throws SPException
    {
        throw new CmdUnsupportedException("powerOn is not offered by this hawk service processor");
    }

    public int powerOnHours() throws SPException
    {
        throw new CmdUnsupportedException("powerOnHours is not offered by this hawk service processor");
    }

    public int restartCount() throws SPException
    {
        throw new CmdUnsupportedException("restartCount is not offered by this hawk service processor");
    }
}
