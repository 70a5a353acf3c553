/*
 * Builds the data bytes of an IPMI request in one of two layouts, chosen by which constructor is
 * used: a 2-byte form, or a 5-byte form that adds address key type, address key and site type.
 * getDataLength reports the payload size and fillInData copies the payload into the caller's
 * buffer, so size that buffer from getDataLength first.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class GetPICMGAddressInfoRequest
    extends IPMIRequest
{

    protected static final int OFFSET_PICMG_IDENTIFIER =  0;
    protected static final int OFFSET_PICMG_FRU_DEV_ID =  1;    
    protected static final int OFFSET_PICMG_ADDRESS_KEY_TYPE =  2;  
    protected static final int OFFSET_PICMG_ADDRESS_KEY =  3;  
    protected static final int OFFSET_PICMG_SITE_TYPE =  4;    
    protected static final int LENGTH_USING_FRU_DEV_ID  = 2;
    protected static final int LENGTH_USING_PHYSICAL_ADDRESS  = 5;
    public static final byte PICMG_IDENTIFIER = (byte)0x00;      
    public static final byte PICMG_ADDRESS_KEY_TYPE = 0x03;      
    public static final byte PICMG_SITE_TYPE_AMC = 0x07;      
    byte payload[];

    public GetPICMGAddressInfoRequest(byte bladeId, byte addrInfoType)
    {
        super((byte)0x2C,(byte)0,(byte)0x01);
        payload = new byte[LENGTH_USING_FRU_DEV_ID];
        payload[0] = bladeId;
        payload[1] = addrInfoType;
    }
    
    public GetPICMGAddressInfoRequest(byte bladeId, byte addrKeyType, 
        byte addrKey, byte siteType)
    {
        super((byte)0x2C,(byte)0,(byte)0x01);
        // Byte 1 is never assigned in this constructor and stays 0 from array creation.
        payload = new byte[LENGTH_USING_PHYSICAL_ADDRESS];
        payload[0] = bladeId;
        payload[2] = addrKeyType;
        payload[3] = addrKey;
        payload[4] = siteType;
    }
    

    public int getDataLength() {
        return payload.length;
    }

    public void fillInData(byte[] data, int offset) {
        // Copies every payload byte starting at offset, so data must hold at least offset plus
        // getDataLength() bytes.
        System.arraycopy(payload,0,data,offset+OFFSET_PICMG_IDENTIFIER,
            payload.length);
    }

}
