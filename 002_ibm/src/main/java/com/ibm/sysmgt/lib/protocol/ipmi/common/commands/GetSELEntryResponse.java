package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdDeviceBusyException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;

/**
 * Reply to Get SEL Entry: the ID of the next entry (2 bytes, 0xFFFF after the last one) and the
 * entry data read (16 bytes for a whole entry).
 */
public class GetSELEntryResponse extends IPMIResponse
{
    protected static final int OFFSET_NEXT_ID = 0;
    protected static final int OFFSET_ENTRY = 2;
    protected static final int LENGTH_DATA_MIN = 2;

    public static final byte COMPL_CODE_ERASE_IN_PROGRESS = (byte) 0x81;

    /**
     * An empty log (requested entry not present, 0xCB) throws ComponentNotInstalledException.
     */
    public static GetSELEntryResponse getInstance(IPMIResponse genericResp) throws SPException
    {
        // NetFn 0Bh (storage response), command 43h
        if (genericResp.getNetFn() != 0x0B || genericResp.getCmd() != 0x43)
        {
            throw new CmdMismatchException();
        }
        if (genericResp.getCompletionCode() == CC_NOT_PRESENT)
        {
            throw new ComponentNotInstalledException("SEL entry not present");
        }
        if (genericResp.getCompletionCode() == 0 && genericResp.getResponseLength() < LENGTH_DATA_MIN)
        {
            throw new CmdInvalidException("GetSELEntryResponse() invalid response length");
        }
        return new GetSELEntryResponse(genericResp);
    }

    protected GetSELEntryResponse(IPMIResponse resp)
    {
        super(resp);
    }

    public void cmdSpecificCompletionCodeToException() throws SPException
    {
        if (getCompletionCode() == COMPL_CODE_ERASE_IN_PROGRESS)
        {
            throw new CmdDeviceBusyException("SEL erase in progress");
        }
        super.cmdSpecificCompletionCodeToException();
    }

    public int getNextEntryId()
    {
        return IntelByteBuffer.ReadUSHORT(responseData, responseOffset + OFFSET_NEXT_ID);
    }

    /**
     * The entry bytes read.
     */
    public byte[] getEntry()
    {
        byte[] entry = new byte[Math.max(0, responseLen - OFFSET_ENTRY)];
        System.arraycopy(responseData, responseOffset + OFFSET_ENTRY, entry, 0, entry.length);
        return entry;
    }
}
