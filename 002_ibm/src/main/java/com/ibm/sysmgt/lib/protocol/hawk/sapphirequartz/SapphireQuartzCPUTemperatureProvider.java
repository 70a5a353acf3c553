/*
 * Lazily loads the installed-CPU data and maximum CPU count that the inherited temperature logic
 * needs, by querying a short-lived SapphireQuartzCPUProvider over the same session. The
 * cpuProviderInit flag caches success, and an unsuccessful result leaves it false so the next call
 * queries again.
 */
package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCPUTemperatureProvider;
import com.ibm.util.debug.ASMLog;

/**
 * Class SapphireQuartzCPUTemperatureProvider
 * Supports the SapphireQuartz server
 *
 */
public class SapphireQuartzCPUTemperatureProvider extends HawkCPUTemperatureProvider
{
    /**
     * ctor
     */
    public SapphireQuartzCPUTemperatureProvider(CommSession _session) {
        super(_session);
    }

    /**
     * Method initCPUProviderInfo
     *
     *
     * @return true if the CPU provider info was initialized
     */
    protected boolean initCPUProviderInfo()
    {
        if (cpuProviderInit == true)
            return true;

        SapphireQuartzCPUProvider cpuProvider;
        try
        {
            cpuProvider = new SapphireQuartzCPUProvider(session);
            installedCpus = cpuProvider.installedCPU();
            maxNumCpus = cpuProvider.maxCPU();
            cpuProvider = null;

        }
        catch(SPException spe)
        {
            // The exception is logged and swallowed, so a failure is reported only through the
            // false value decided below.
            ASMLog.error.println("HawkCPUTemperatureProvider:initCPUProviderInfo() caught exception "+spe);
        }

        // Both values must be usable; if maxCPU() threw after installedCPU() succeeded, maxNumCpus
        // keeps whatever value it already had.
        if ((installedCpus == null) || (maxNumCpus < 0))
            cpuProviderInit = false;
        else
            cpuProviderInit = true;

        return cpuProviderInit;
    }
}
