package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Reserve SEL (storage) request: no request data.
 */
public class ReserveSELRequest extends IPMIRequest
{
    public ReserveSELRequest()
    {
        // NetFn 0x0A, command 0x42
        super((byte) 0x0A, (byte) 0, (byte) 0x42);
    }
}
