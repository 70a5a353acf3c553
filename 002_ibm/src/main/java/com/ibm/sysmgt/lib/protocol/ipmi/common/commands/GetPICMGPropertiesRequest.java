/*
 * Builds a one-byte IPMI request payload: the constructor stores the given byte, getDataLength
 * reports 1, and fillInData writes that byte at the caller's offset.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class GetPICMGPropertiesRequest
    extends IPMIRequest
{

    protected static final int PICMG_IDENTIFIER_OFFSET =  0;    
    public static final byte PICMG_IDENTIFIER = (byte)0x00;        
    protected static final int LENGTH_DATA  = 1;
    byte identifier;

    public GetPICMGPropertiesRequest(byte bladeId)
    {
        super((byte)0x2C,(byte)0,(byte)0x00);
        
        identifier = bladeId;
    }

    public int getDataLength() {
        return LENGTH_DATA;
    }

    public void fillInData(byte[] data, int offset) {
        data[offset+PICMG_IDENTIFIER_OFFSET] = identifier;
    }

}
