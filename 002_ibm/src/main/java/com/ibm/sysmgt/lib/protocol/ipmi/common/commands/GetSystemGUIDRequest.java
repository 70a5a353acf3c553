package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Get System GUID (application) request: no request data.
 */
public class GetSystemGUIDRequest extends IPMIRequest
{
    public GetSystemGUIDRequest()
    {
        // NetFn 0x06, command 0x37
        super((byte) 0x06, (byte) 0, (byte) 0x37);
    }
}
