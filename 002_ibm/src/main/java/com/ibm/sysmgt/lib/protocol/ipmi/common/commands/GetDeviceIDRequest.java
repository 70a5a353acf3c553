package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Get Device ID (application) request: no request data.
 */
public class GetDeviceIDRequest extends IPMIRequest
{
    public GetDeviceIDRequest()
    {
        // NetFn 0x06, command 0x01
        super((byte) 0x06, (byte) 0, (byte) 0x01);
    }
}
