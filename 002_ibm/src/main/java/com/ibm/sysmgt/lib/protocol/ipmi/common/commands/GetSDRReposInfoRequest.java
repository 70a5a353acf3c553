package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Get SDR Repository Info (storage) request: no request data.
 */
public class GetSDRReposInfoRequest extends IPMIRequest
{
    public GetSDRReposInfoRequest()
    {
        // NetFn 0x0A, command 0x20
        super((byte) 0x0A, (byte) 0, (byte) 0x20);
    }
}
