package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Get SEL Info (storage) request: no request data.
 */
public class GetSELInfoRequest extends IPMIRequest
{
    public GetSELInfoRequest()
    {
        // NetFn 0x0A, command 0x40
        super((byte) 0x0A, (byte) 0, (byte) 0x40);
    }
}
