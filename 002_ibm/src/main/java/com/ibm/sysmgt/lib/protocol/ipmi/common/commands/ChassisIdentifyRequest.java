/*
 * Builds the IPMI request with NetFn 0x00 and command 0x04, where the length field decides whether
 * a timeout byte is sent.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class ChassisIdentifyRequest
    extends IPMIRequest
{
    //--------------------protected member start--------------------
    protected final int length;
    protected byte timeout = (byte) 0x00;
    /**
     * Sends an empty payload, so the timeout byte is neither counted nor written.
     */
    public ChassisIdentifyRequest( )
    {
        super( (byte)0x00, (byte)0, (byte)0x04 );
        length = 0;
    }


    public ChassisIdentifyRequest( byte _timeout )
    {
        super( (byte)0x00, (byte)0, (byte)0x04 );
        length = 1;
        timeout = _timeout;
    }

    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest#fillInData(byte[], int)
     */
    public void fillInData( byte[] data, int offset )
    {
        // Only the one-argument constructor sets length 1, so only then does the payload carry the
        // timeout.
        if ( length == 1 )
            data[offset] = timeout;
    }

    /* (non-Javadoc)
     * @see com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest#getDataLength()
     */
    public int getDataLength()
    {
        return length;
    }

}
