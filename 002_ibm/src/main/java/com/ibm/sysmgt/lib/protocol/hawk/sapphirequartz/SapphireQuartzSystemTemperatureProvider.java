package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemTemperatureProvider;

/**
 * The system temperatures of a system with the SapphireQuartz hawk model, as the common hawk provider reads them.
 */
public class SapphireQuartzSystemTemperatureProvider extends HawkSystemTemperatureProvider {

    public SapphireQuartzSystemTemperatureProvider(CommSession session) {
        super(session);
    }
}
