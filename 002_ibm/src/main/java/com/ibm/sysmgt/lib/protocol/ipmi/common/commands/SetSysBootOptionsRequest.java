/*
 * Builds a set-boot-options request body: the parameter byte, then the caller's data bytes
 * unchanged, so the body is one byte longer than the data array.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class SetSysBootOptionsRequest extends IPMIRequest 
{
	protected static final int OFFSET_PARAMETER  = 0;
	protected static final int OFFSET_DATA       = 1;
    
	protected final byte   parameter;
	protected final byte[] data;

	public SetSysBootOptionsRequest( byte parameter, byte[] data )
	{
        super( (byte)0, (byte)0, (byte)8 );
        this.parameter = parameter;
        this.data      = data;
	}

    public int getDataLength() 
    { 
    	return ( 1+data.length );
    }

    public void fillInData( byte[] data, int offset )
    {
    	data[offset+OFFSET_PARAMETER] = parameter;
    	// The target array needs offset plus getDataLength() bytes of room.
    	System.arraycopy( this.data, 0, data, offset+OFFSET_DATA, this.data.length );
    }
}
