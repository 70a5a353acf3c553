package com.ibm.sysmgt.lib.protocol.hawk.avatar;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCPUProvider;

/**
 * The processors of a system with the Avatar hawk model, as the common hawk provider reads them.
 */
public class AvatarCPUProvider extends HawkCPUProvider {

    public AvatarCPUProvider(CommSession session) {
        super(session);
    }
}
