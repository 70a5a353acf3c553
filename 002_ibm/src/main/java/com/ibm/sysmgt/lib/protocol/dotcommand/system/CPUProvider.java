package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.system.component.CPUProviderInterface;

/**
 * The processors of a system behind a dot-command service processor.
 */
public class CPUProvider implements CPUProviderInterface
{
    protected final DCCommSession session;

    public CPUProvider(DCCommSession _session)
    {
        session = _session;
    }
}
