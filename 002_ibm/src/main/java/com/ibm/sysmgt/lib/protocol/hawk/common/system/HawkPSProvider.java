/*
 * Base power-supply provider for hawk systems. It only binds to the session and its command
 * provider, and answers each supply query with CmdUnsupportedException. The one thing it can fetch
 * is the power information alert reply, read through the session's command helper.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertPowerInformationResponse;
import com.ibm.sysmgt.lib.system.component.PowerSupplyProviderInterface;

/**
 * Power supplies of a system with a hawk (H8) service processor; the model providers override what their service processor reports.
 */
public class HawkPSProvider implements PowerSupplyProviderInterface
{
    protected HawkCommSession session = null;

    protected HawkCmdBase base = null;

    public HawkPSProvider(CommSession _session)
    {
        // The session must be a HawkCommSession and its comm provider a HawkCmdBase; any other
        // kind fails here with ClassCastException.
        this.session = (HawkCommSession) _session;
        this.base = (HawkCmdBase) this.session.getCommProvider();
    }

    public boolean[] PSInstalled() throws SPException
    {
        throw new CmdUnsupportedException("PSInstalled is not offered by this hawk service processor");
    }

    public int numberOfPSPossible() throws SPException
    {
        throw new CmdUnsupportedException("numberOfPSPossible is not offered by this hawk service processor");
    }

    public boolean redundantPSActive() throws SPException
    {
        throw new CmdUnsupportedException("redundantPSActive is not offered by this hawk service processor");
    }

    /** The power information alert reply the supplies' state is read from. */
    protected AlertPowerInformationResponse getAlertPowerInformationResponse() throws SPException
    {
        // Each call asks the command helper again, since this provider stores no reply.
        return session.cmdHelper.getAlertPowerInformationResponse();
    }
}
