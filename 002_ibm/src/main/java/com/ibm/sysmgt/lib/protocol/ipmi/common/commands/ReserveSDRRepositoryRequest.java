package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Reserve SDR Repository (storage) request: no request data.
 */
public class ReserveSDRRepositoryRequest extends IPMIRequest
{
    public ReserveSDRRepositoryRequest()
    {
        // NetFn 0x0A, command 0x22
        super((byte) 0x0A, (byte) 0, (byte) 0x22);
    }
}
