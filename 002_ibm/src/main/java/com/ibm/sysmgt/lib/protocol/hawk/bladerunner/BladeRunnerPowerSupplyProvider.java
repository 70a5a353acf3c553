/*
 * Power supply provider for BladeRunner that inherits HawkPSProvider unchanged, except that asking
 * which supplies are installed throws CmdUnsupportedException.
 */
package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkPSProvider;

/** This is an implementation of PowerSupplyProvider for BladeRunner platforms.
 */
public class BladeRunnerPowerSupplyProvider extends HawkPSProvider
{
    public BladeRunnerPowerSupplyProvider(CommSession session)
    {
        super(session);
    }

    @Override
    public boolean[] PSInstalled() throws SPException
    {
        throw new CmdUnsupportedException();
    }

}
