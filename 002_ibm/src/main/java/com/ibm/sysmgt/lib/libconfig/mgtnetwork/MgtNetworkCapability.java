/*
 * Decodes a management NIC's capability bytes from a private copy of at least two bytes, with one
 * mask per query. Byte 0 holds single-bit flags and a two-bit internal/external setting, byte 1
 * holds the IP alias count, and an optional byte 2 holds the VLAN and IPv6 flags.
 */
package com.ibm.sysmgt.lib.libconfig.mgtnetwork;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

public class MgtNetworkCapability
{
    protected byte []  bytes = null;
    public MgtNetworkCapability(byte b[])throws DataInvalidException
    {
        // A null array or one shorter than two bytes throws, so every getter can read bytes[0] and
        // bytes[1] without going out of bounds.
        if(b == null || (b != null && b.length < 2) )
		{
			throw new DataInvalidException("The length of capability byte array is less than 2 ");
		}
    	else
    	{
        	bytes = new byte [b.length];
        	System.arraycopy(b, 0, bytes, 0, b.length);
     	}
    }
    
    public boolean isSupportMacAddr()
    {
        return ( (bytes[0]&0x1)!= 0 );
    }
    
    public boolean isSupportDHCP()
    {
        return (( bytes[0]&0x2) != 0);
    }
    
    public boolean isSupportIPAlias()
    {
        return (( bytes[0]&0x4) != 0);
    }
    
    public byte getExtInterSetting()
    {
        // Bits 3 and 4 give a value from 0 to 3 that matches the ExternalInternalSetting
        // constants: 0x1A & 0x18 = 0x18, and shifting that right by three gives 3,
        // INTERNAL_AND_EXTERNAL.
        return (byte)((bytes[0]&0x18)>>>3);
    }
    
    public boolean isLabelStringAvialable()
    {
        return ((bytes[0]&0x20)!= 0);
    }
    
    public boolean isApplyParamRequired()
    {
        return ((bytes[0]&0x40)!= 0);
    }
    
    public boolean isSupportEnabledDisabled()
    {
        return ((bytes[0]&0x80)!= 0);
    }
        
    
    public byte getIPAliasNum()
    {
        return bytes[1];
    }
    
    public boolean isSupportVlan()
    {
		// A two-byte array reports no VLAN or IPv6 support instead of failing.
		if (bytes.length<3)
			return false;
        return ((bytes[2]&0x1)!= 0);
    }
    
    public boolean isSupportIPv6()
    {
		if (bytes.length<3)
			return false;
        return ((bytes[2]&0x2)!= 0);
    }    
    
    public static class ExternalInternalSetting
    {
        public static final  byte INTERNAL_OR_EXTERNAL=0;
        public static final  byte INTERNAL_ONLY=1;
        public static final  byte EXTERNAL_ONLY=2;
        public static final  byte INTERNAL_AND_EXTERNAL=3;
    }
}
