package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkFanProvider;

/**
 * The fans of a system with the SapphireQuartz hawk model, as the common hawk provider reads them.
 */
public class SapphireQuartzFanProvider extends HawkFanProvider {

    public SapphireQuartzFanProvider(CommSession session) {
        super(session);
    }
}
