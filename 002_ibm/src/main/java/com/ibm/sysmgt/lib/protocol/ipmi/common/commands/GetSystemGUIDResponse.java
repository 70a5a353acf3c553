/*
 * Checks that a generic reply is the Get System GUID reply with 16 data bytes, then passes its
 * completion code through cmdSpecificCompletionCodeToException before returning it. getGUID copies
 * the bytes out, and printOn prints them as hex.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

import java.io.PrintStream;

/**
 * Reply to Get System GUID: the 16-byte GUID of the managed system.
 */
public class GetSystemGUIDResponse extends IPMIResponse
{
    protected static final int LENGTH_DATA = 16;
    protected static final int OFFSET_GUID = 0;

    public static GetSystemGUIDResponse getInstance(IPMIResponse genericResp) throws SPException
    {
        // NetFn 07h (application response), command 37h
        if (genericResp.getNetFn() != 0x07 || genericResp.getCmd() != 0x37)
        {
            throw new CmdMismatchException();
        }
        // On success the length must be exactly 16, so a 15- or 17-byte reply is refused.
        if (genericResp.getCompletionCode() == 0 && genericResp.getResponseLength() != LENGTH_DATA)
        {
            throw new CmdInvalidException("GetSystemGUIDResponse() invalid response length");
        }
        GetSystemGUIDResponse resp = new GetSystemGUIDResponse(genericResp);
        resp.cmdSpecificCompletionCodeToException();
        return resp;
    }

    protected GetSystemGUIDResponse(IPMIResponse resp)
    {
        super(resp);
    }

    /**
     * The GUID as sent (16 bytes).
     */
    public byte[] getGUID()
    {
        byte[] guid = new byte[LENGTH_DATA];
        // A new array is built on each call, so callers may change it without touching the
        // response buffer.
        System.arraycopy(responseData, responseOffset + OFFSET_GUID, guid, 0, LENGTH_DATA);
        return guid;
    }

    public void printOn(PrintStream out)
    {
        super.printOn(out);
        StringBuffer sb = new StringBuffer();
        byte[] guid = getGUID();
        for (int i = 0; i < guid.length; i++)
        {
            // Each byte becomes two lowercase hex digits, high nibble first. The masks undo sign
            // extension: byte 0xA3 is -93, (-93 >> 4) & 0xF = 10 gives 'a', and -93 & 0xF = 3
            // gives '3', printed as "a3".
            sb.append(Integer.toHexString((guid[i] >> 4) & 0xF)).append(Integer.toHexString(guid[i] & 0xF));
        }
        out.println("System GUID = " + sb);
    }
}
