/*
 * Fuel gauge provider for BladeRunner that keeps the inherited Hawk behaviour but makes each power
 * supply count, status and presence query throw CmdUnsupportedException without contacting the
 * service processor. Callers must catch that exception, since no empty or zero result is returned
 * for these queries.
 */
package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkFuelGaugeProvider;

/** This is a fuel gauge provider for BladeRunner platforms.
 */
public class BladeRunnerFuelGaugeProvider extends HawkFuelGaugeProvider
{
    public BladeRunnerFuelGaugeProvider(CommSession session)
    {
        super(session);
    }

    @Override
    public int numberOfFailedPS() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    @Override
    public boolean[] getPSFailed() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    @Override
    public byte[] rPowerSupplyStatus() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    @Override
    public boolean[] getPSInstalled() throws SPException
    {
        throw new CmdUnsupportedException();
    }

    @Override
    public int numberOfAvailablePS() throws SPException
    {
        throw new CmdUnsupportedException();
    }
}
