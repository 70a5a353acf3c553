/*
 * Builds the 3-byte payload of the IPMI request with NetFn 0x04 and command 0x16: channel number,
 * destination selector and alert string selector. Both constructors range-check their arguments
 * and throw DataInvalidException on bad input; fillInData then copies the three stored bytes to
 * the caller's buffer.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;

public class AlertImmediateRequest extends IPMIRequest
{
    //-------------------constant start---------------------
    protected static final int OFFSET_CHANNEL_NUMBER = 0;
    protected static final int OFFSET_DEST_SELECTOR  = 1;
    protected static final int OFFSET_ALERT_SELECTOR = 2;

    protected static final int LENGTH_DATA = 3;
    //-------------------constant end-----------------------

    //-------------------member start-----------------------
    protected byte  chanNum   ;
    protected byte  destSel   ;
    protected byte  alertSel   ;
    //-------------------member end-------------------------

    public AlertImmediateRequest( byte channel, byte destination, byte alertString )
        throws SPException
    {
        super( (byte)0x04, (byte)0, (byte)0x16 );

        // Channel and destination must fit in 4 bits: 0x0F passes, 0x10 throws.
        if ( channel > 0x0F )
            throw new DataInvalidException( "channel number(" + channel + ") out of range");
        chanNum = channel;

        if ( destination > 0x0F )
            throw new DataInvalidException( "destination selector("+destination+") out of range");
        destSel = destination;

        // The caller passes the selector without its top bit, which the next line adds; e.g. 0x03
        // is stored as 0x83, while 0x85 is rejected because bit 7 is already set.
        if ( ( alertString & 0x80 ) == 0x80 )
            throw new DataInvalidException( "Alert String selector("+alertString+") out of range");
        alertSel = (byte)(0x80 | alertString);
    }

    public AlertImmediateRequest ( byte channel, byte destination )
        throws SPException
    {
        super( (byte)0x04, (byte)0, (byte)0x16 );

        if ( channel > 0x0F )
            throw new DataInvalidException( "channel number(" + channel + ") out of range");
        chanNum = channel;

        if ( destination > 0x0F )
            throw new DataInvalidException( "destination selector("+destination+") out of range");
        destSel = destination;

        // Without an alert string the selector byte is 0x00 with bit 7 clear, unlike the other
        // constructor, which always sets bit 7.
        alertSel = (byte) 0x00;
    }


    //----------------method start--------------------------
    public void fillInData( byte []data, int offset)
    {
        data[offset + OFFSET_CHANNEL_NUMBER] = chanNum ;
        data[offset + OFFSET_DEST_SELECTOR ] = destSel ;
        data[offset + OFFSET_ALERT_SELECTOR] = alertSel;
    }

    public int  getDataLength()
    {
        return LENGTH_DATA;
    }
    //----------------method end----------------------------
}
