package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Get Chassis Status (chassis) request: no request data.
 */
public class GetChassisStatusRequest extends IPMIRequest
{
    public GetChassisStatusRequest()
    {
        // NetFn 0x00, command 0x01
        super((byte) 0x00, (byte) 0, (byte) 0x01);
    }
}
