/*
 * Builds the 6-byte payload of the IPMI request with NetFn 0x0A and command 0x47: a 2-byte
 * reservation ID, the fixed bytes 'C', 'L', 'R', and a request-type byte.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.util.IntelByteBuffer;

public class ClearSELRequest extends IPMIRequest
{

    public ClearSELRequest( int _reservId, boolean getStatus )
    {
        super( (byte)0xa, (byte)0, (byte) 0x47 );
        reservId = _reservId;
        retrieveStatus = getStatus;
    }

    //--------------Members---------------------------------------------
    //--------------Constant--------------------------------------------
    protected static final int LENGTH_DATA = 6;

    protected static final int RESERV_ID_OFFSET = 0;
    protected static final int FIXED_CMD_DATA_OFFSET = 2;
    protected static final int REQ_TYPE_OFFSET = 5;

    /**
     * Four bytes are copied from offset 2, so 0xAA lands at REQ_TYPE_OFFSET (5).
     */
    protected static final byte FIXED_CMD_DATA[] = {'C', 'L', 'R', (byte)0xAA};
    protected static final byte GET_STATUS_DATA = 0x00;

    //------------------------------------------------------------------

    protected int reservId;
    protected boolean retrieveStatus;

    public void fillInData( byte[] data, int offset )
    {
        IntelByteBuffer.WriteUSHORT( data, reservId, offset + RESERV_ID_OFFSET );

        System.arraycopy( FIXED_CMD_DATA,
                          0,
                          data,
                          offset + FIXED_CMD_DATA_OFFSET,
                          FIXED_CMD_DATA.length
                        );

        // This must follow the copy, which puts 0xAA at offset 5. With retrieveStatus the byte
        // becomes 0x00; otherwise it stays 0xAA.
        if ( retrieveStatus )
            data[offset + REQ_TYPE_OFFSET] = GET_STATUS_DATA;

    }


    public int getDataLength()
    {
        return LENGTH_DATA;
    }

}
