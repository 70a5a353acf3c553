package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCPUProvider;

/**
 * Class SapphireQuartzCPUProvider
 * Implements cpuSpeed() for SapphireQuartz, where it is unsupported
 */

public class SapphireQuartzCPUProvider extends HawkCPUProvider
{
    /**
     * ctor
     */
    public SapphireQuartzCPUProvider(CommSession _session) {
        super(_session);
    }

    /**
     * @throws SPException always, CPU speed is unsupported on this platform
     */
    public int cpuSpeed()
	throws SPException {
        // Only cpuSpeed is overridden. The temperature provider still reads installedCPU() and
        // maxCPU() through this class, so those base methods must keep working here.
        throw new CmdUnsupportedException("CPU Speed unsupported on Sapphire/Quartz");
    }
}
