package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCPUTemperatureProvider;

/**
 * The processor temperatures of a system with the BladeRunner hawk model, as the common hawk provider reads them.
 */
public class BladeRunnerCPUTemperatureProvider extends HawkCPUTemperatureProvider {

    public BladeRunnerCPUTemperatureProvider(CommSession session) {
        super(session);
    }
}
