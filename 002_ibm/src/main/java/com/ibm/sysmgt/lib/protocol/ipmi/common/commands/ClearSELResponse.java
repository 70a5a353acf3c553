/*
 * Checks that a generic reply is the storage Clear SEL reply and reports whether the erase has
 * finished, read from the low nibble of its single data byte.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Reply to Clear SEL: the erasure progress (low nibble 0 = in progress, 1 = completed).
 */
public class ClearSELResponse extends IPMIResponse
{
    protected static final int LENGTH_DATA = 1;
    protected static final int OFFSET_PROGRESS = 0;

    public static ClearSELResponse getInstance(IPMIResponse genericResp) throws SPException
    {
        // NetFn 0Bh (storage response), command 47h
        if (genericResp.getNetFn() != 0x0B || genericResp.getCmd() != 0x47)
        {
            throw new CmdMismatchException();
        }
        // Length is checked only when the completion code is 0, so a reply that passes with a
        // nonzero code may carry no progress byte.
        if (genericResp.getCompletionCode() == 0 && genericResp.getResponseLength() < LENGTH_DATA)
        {
            throw new CmdInvalidException("ClearSELResponse() invalid response length");
        }
        return new ClearSELResponse(genericResp);
    }

    protected ClearSELResponse(IPMIResponse resp)
    {
        super(resp);
    }

    public boolean isClearComplete()
    {
        // The high nibble is masked off: 0x21 reads as 1 and counts as complete, while 0x10 reads
        // as 0 and does not.
        return (responseData[responseOffset + OFFSET_PROGRESS] & 0x0F) == 0x01;
    }
}
