package com.ibm.sysmgt.lib.protocol.hawk.capabilities;

import com.ibm.sysmgt.lib.comm.Capabilities;

/**
 * Capabilities of a hawk (H8) service processor: the model classes add their extended bits.
 */
public class HawkCapabilities extends Capabilities
{
    public HawkCapabilities()
    {
        super();
    }

    public HawkCapabilities(Capabilities copy)
    {
        super(copy);
    }
}
