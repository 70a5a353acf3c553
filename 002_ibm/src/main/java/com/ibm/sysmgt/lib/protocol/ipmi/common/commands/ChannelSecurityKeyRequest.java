/*
 * Builds the payload of the IPMI request with NetFn 0x06 and command 0x56, which gets, sets or
 * locks a channel key selected by key ID. The constructor only stores channel, key ID and
 * operation; fillInData masks them and writes them as the first three payload bytes.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class ChannelSecurityKeyRequest
    extends IPMIRequest
{
    //------------------------public method start--------------------------------------
    /**
     *
     * @param _operation one of {OPERATION_GET_KEY | OPERATION_SET_KEY | OPERATION_LOCK_KEY}
     */
    public ChannelSecurityKeyRequest( int _channel, int _keyid, int _operation ) {
        super( (byte)0x06, (byte)0, (byte)0x56 );
        channel = _channel;
        keyid = _keyid;
        operation = _operation;
    }
    //------------------------public method end-----------------------------------------

    //------------------------protected member start------------------------------------
    protected int channel;
    protected int keyid;
    protected int operation;
    //------------------------protected member end--------------------------------------

    //-----------------------constant start---------------------------------------------
    protected static final int CHANNEL_NUMBER_OFFSET = 0;
    protected static final int OPERATION_OFFSET      = 1;
    protected static final int KEYID_OFFSET          = 2;
    protected static final int KEYVAL_OFFSET         = 3;

    /**
     * The masks keep the channel to 4 bits and the operation to 2 bits, so channel 0x12 is sent as
     * 0x02 and operation 5 as 1.
     */
    protected static final int CHANNEL_NUMBER_MASK   = 0xf;
    protected static final int OPERATION_MASK        = 0x3;

    protected static final int OPERATION_GET_KEY     = 0;
    protected static final int OPERATION_SET_KEY     = 1;
    protected static final int OPERATION_LOCK_KEY    = 2;

    protected static final int KEYID_KR              = 0;
    protected static final int KEYID_KG              = 1;

    protected static final int KEYVAL_LENGTH         = 20;
    /**
     * 23 is the three header bytes plus the 20-byte key value starting at KEYVAL_OFFSET; 3 covers
     * the header alone.
     */
    protected static final int GET_LENGTH            = 23;
    protected static final int SET_LENGTH            = 3;
    //-----------------------constant end------------------------------------------------



    //-----------------------implementation start--------------------------------------
    public void fillInData( byte[] data, int offset )
    {
        data[ offset + CHANNEL_NUMBER_OFFSET ] = (byte)( channel & CHANNEL_NUMBER_MASK );
        data[ offset + OPERATION_OFFSET      ] = (byte)( operation & OPERATION_MASK );
        // The key ID is not masked; the cast keeps its low 8 bits. Nothing is written from
        // KEYVAL_OFFSET on.
        data[ offset + KEYID_OFFSET          ]= (byte)keyid;
    }


}
