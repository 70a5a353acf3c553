package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkDASDTemperatureProvider;

/** This is a provider implementation for reading DASD temperature on Hawk
  *  based products.
 */
public class BladeRunnerDASDTemperatureProvider extends HawkDASDTemperatureProvider
{
    public BladeRunnerDASDTemperatureProvider(CommSession _session)
    {
        super(_session);
    }

    /**
     * Sets the maximum DASD count to zero instead of running the base initialisation.
     */
    @Override
    protected void initDASDProviderInfo()
    {
        // no DASD temperatures are polled on BladeRunner
        maxNumDASDs = 0;
    }
}
