package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.system.component.CPUProviderInterface;

/**
 * The processors of a system with a hawk (H8) service processor: how many sockets the system has
 * (system information) and which hold a processor (processor information, one bit per socket).
 */
public class HawkCPUProvider implements CPUProviderInterface
{
    protected HawkCommSession session = null;

    protected HawkCmdBase base = null;

    public HawkCPUProvider(CommSession _session)
    {
        this.session = (HawkCommSession) _session;
        this.base = (HawkCmdBase) this.session.getCommProvider();
    }

    /** Number of processor sockets. */
    public int maxCPU() throws SPException
    {
        return session.system_information.getNumCPUs();
    }

    /** Element i is true when socket i holds a processor. */
    public boolean[] installedCPU() throws SPException
    {
        return UtilityFormatter.convertIntToBooleanArray(session.cmdHelper.getMsgCPUInformationResponse().getCPUsPresent() & 0xff, maxCPU());
    }
}
