/*
 * Builds the IPMI request with NetFn 0x2e and command 0x00, whose payload is only a 3-byte IANA
 * number; BCGetBladeDescriptorResponse parses the reply.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class BCGetBladeDescriptorRequest extends IPMIRequest{
    //--------------------member start-------------------------------------------
    protected int  iana = 0;
    //--------------------member end-------------------------------------------
    public BCGetBladeDescriptorRequest( int _iana )
    {
        super( (byte)0x2e, (byte)0, (byte)0x00 );
        iana = _iana;
    }

    //-----------------constant start---------------------------------------------
    protected static final int OFFSET_IANA            = 0;
    protected static final int LENGTH_DATA            = 3;
    //-----------------constant end---------------------------------------------

    public int  getDataLength()
    {
        return LENGTH_DATA;
    }

    public void fillInData( byte[] data, int offset)
    {
        offset += OFFSET_IANA;
        // Writes the low three bytes lowest first, e.g. 0x123456 becomes 56 34 12; the top byte of
        // the int is dropped.
        data[offset++] = (byte) ( iana       );
        data[offset++]= (byte) ( iana >> 8  );
        data[offset]  = (byte) ( iana >> 16 );
    }
}
