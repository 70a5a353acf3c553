/*
 * Builds the IPMI request with NetFn 0x2e and command 0x09, which writes a block of bytes to a
 * device at a given offset. The constructor copies up to maxDataLength bytes from the caller's
 * array into a buffer of exactly maxDataLength bytes, so the payload size is set by maxDataLength,
 * not by the data passed in. fillInData writes the 3-byte IANA number, the 2-byte write offset and
 * the device ID ahead of that buffer.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

public class BCWriteIBMFormatVPDRequest
    extends IPMIRequest
{
    //--------------------constant start---------------------
    public static final byte MAX_LENGTH_WRITE_DATA  = (byte) 25;
    //--------------------constant end------------------------

    //--------------------public method start-------------------------------------------
    public BCWriteIBMFormatVPDRequest( int iana, byte deviceID, short writeOffset, byte[] writeData, int maxDataLength ) {
        // Copies from the start of writeData.
        this( iana, deviceID, writeOffset, writeData, 0, maxDataLength );
    }

    public BCWriteIBMFormatVPDRequest( int iana, byte deviceID, short writeOffset, byte[] writeData, int dataOffset, int maxDataLength) {
        super( (byte)0x2e, (byte)0, (byte)0x09 );
        this.iana           = iana;
        this.deviceID       = deviceID;
        this.writeOffset    = writeOffset;
        this.maxDataLength  = maxDataLength;

        // A new Java array is zero-filled, so when fewer than maxDataLength bytes are available
        // the tail is sent as zeros; e.g. 10 data bytes with maxDataLength 16 leave 6 zero bytes.
        this.writeData      = new byte[this.maxDataLength];
        // dataOffset must not exceed writeData.length, since a negative length makes arraycopy
        // throw IndexOutOfBoundsException.
        int length = writeData.length - dataOffset;
        if ( length > this.maxDataLength)
            length = this.maxDataLength;
        System.arraycopy( writeData, dataOffset, this.writeData, 0, length) ;

        ASMLog.verbose.println("BCWriteIBMFormatVPDRequest constructor just set local data to " +
                               StringHelper.fromByteArray( this.writeData ) );
    }

    //--------------------member start-------------------------------------------
    protected int   iana          = 0;
    protected byte  deviceID      = 0;
    protected short writeOffset   = 0;
    protected byte  writeData[]   ;
    protected int   maxDataLength = 0 ;
    //--------------------member end-------------------------------------------

    //--------------------constant start-------------------------------------------
    protected static final int OFFSET_IANA           = 0;
    protected static final int OFFSET_WRITE_OFFSET   = 3;
    protected static final int OFFSET_DEVICE_ID      = 5;
    protected static final int OFFSET_DATA           = 6;
    //--------------------constant end-------------------------------------------

    //--------------------constant start-------------------------------------------
    //dynamic block offset of the system management area
    public static final int DYNAMIC_BLOCK_OFFSET_SYSTEM_MGMT_AREA = 0x0800;

    //offset of the BMC name field, relative to the system management area
    public static final int VPD_FIELD_RELATIVE_OFFSET_BMC_NAME  = 0x00F0;            //  0x00F0  ( ascii )     16 bytes wide
    public static final int VPD_FIELD_LENGTH_BMC_NAME           = 0x0010;
    //--------------------constant end-------------------------------------------

    public int  getDataLength()
    {
        // Six header bytes precede the data, e.g. maxDataLength 25 gives a 31-byte payload.
        return ( maxDataLength + OFFSET_DATA );
    }

    public void fillInData( byte[] data, int offset)
    {
        int off = offset + OFFSET_IANA;
        data[off++] = (byte) ( iana       );
        data[off++]= (byte) ( iana >> 8  );
        data[off]  = (byte) ( iana >> 16 );
        IntelByteBuffer.WriteSHORT( data, writeOffset, offset + OFFSET_WRITE_OFFSET);
        data[offset + OFFSET_DEVICE_ID]  = deviceID;
        ASMLog.verbose.println("BCWriteIBMFormatVPDRequest.fillInData()  writeData.length=" + writeData.length
                               + "   data.length=" + data.length + "   maxDataLength=" + maxDataLength + "   offset=" + offset );
        // Copies the whole maxDataLength-byte buffer, zero padding included, so data must have
        // room for maxDataLength + 6 bytes from offset.
        System.arraycopy( writeData, 0, data, offset + OFFSET_DATA, maxDataLength );

    }
}
