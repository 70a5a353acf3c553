/*
 * Hawk power supply provider variant in which the installed supply query and the alert power
 * information read both throw CmdUnsupportedException; all other behaviour comes from
 * HawkPSProvider.
 */
package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertPowerInformationResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkPSProvider;

public class BladeRunnerPSProvider extends HawkPSProvider
{
    public BladeRunnerPSProvider(CommSession session)
    {
        super(session);
    }

    @Override
    public boolean[] PSInstalled() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    @Override
    protected AlertPowerInformationResponse getAlertPowerInformationResponse() throws SPException
    {
        // Because this method is overridden, any inherited method that calls it also gets the
        // exception.
        throw new CmdUnsupportedException();
    }

}
