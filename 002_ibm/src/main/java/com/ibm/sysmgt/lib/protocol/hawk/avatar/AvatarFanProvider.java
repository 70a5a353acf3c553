package com.ibm.sysmgt.lib.protocol.hawk.avatar;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkFanProvider;

/**
 * The fans of a system with the Avatar hawk model, as the common hawk provider reads them.
 */
public class AvatarFanProvider extends HawkFanProvider {

    public AvatarFanProvider(CommSession session) {
        super(session);
    }
}
