package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Reply to the OEM VPD read (NetFn 2Fh, command 0Ah): the 3-byte IANA number the request named,
 * then the VPD bytes read.
 */
public class BCReadIBMFormatVPDResponse extends IPMIResponse
{
    protected static final int OFFSET_IANA = 0;
    protected static final int OFFSET_VPD = 3;

    public static BCReadIBMFormatVPDResponse getInstance(IPMIResponse genericResp) throws SPException
    {
        if (genericResp.getNetFn() != 0x2F || genericResp.getCmd() != 0x0A)
        {
            throw new CmdMismatchException();
        }
        if (genericResp.getCompletionCode() == 0 && genericResp.getResponseLength() < OFFSET_VPD)
        {
            throw new CmdInvalidException("BCReadIBMFormatVPDResponse() invalid response length");
        }
        BCReadIBMFormatVPDResponse resp = new BCReadIBMFormatVPDResponse(genericResp);
        resp.cmdSpecificCompletionCodeToException();
        return resp;
    }

    protected BCReadIBMFormatVPDResponse(IPMIResponse resp)
    {
        super(resp);
    }

    /**
     * The VPD bytes (after the IANA number).
     */
    public byte[] getVPD()
    {
        byte[] vpd = new byte[responseLen - OFFSET_VPD];
        System.arraycopy(responseData, responseOffset + OFFSET_VPD, vpd, 0, vpd.length);
        return vpd;
    }
}
