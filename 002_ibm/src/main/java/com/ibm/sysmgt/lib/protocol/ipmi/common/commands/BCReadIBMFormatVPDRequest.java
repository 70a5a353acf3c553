/*
 * Builds the 7-byte payload of the IPMI request with NetFn 0x2e and command 0x0A, which reads a
 * block of data from one device at a given offset. The constructor stores the IANA number, device
 * ID, start offset and a length capped at MAX_LENGTH_READ. fillInData lays them out as IANA in
 * bytes 0–2, read offset in bytes 3–4, device ID in byte 5 and length in byte 6. The DEVICE_ID
 * constants are values for the deviceID argument.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.util.IntelByteBuffer;

public class BCReadIBMFormatVPDRequest
    extends IPMIRequest
{
    //--------------------constant start---------------------
    public static final byte DEVICE_ID_BSE              = (byte) 0x05;
    public static final byte DEVICE_ID_BEM              = (byte) 0x05;
    public static final byte DEVICE_ID_CPU_1            = (byte) 0x07;
    public static final byte DEVICE_ID_CPU_2            = (byte) 0x08;
    public static final byte DEVICE_ID_CPU_3            = (byte) 0x09;
    public static final byte DEVICE_ID_CPU_4            = (byte) 0x0A;
    public static final byte DEVICE_ID_SCRATCHPAD       = (byte) 0x10;
    public static final byte DEVICE_ID_DAUGHTERCARD_1   = (byte) 0x11;
    public static final byte DEVICE_ID_DAUGHTERCARD_2   = (byte) 0x12;
    public static final byte DEVICE_ID_IO_BOARD         = (byte) 0x13;
    public static final byte DEVICE_ID_DAUGHTERCARD_3   = (byte) 0x14;
    public static final byte DEVICE_ID_BEM_2            = (byte) 0x16;
    public static final byte DEVICE_ID_DAUGHTERCARD_4   = (byte) 0x17;
    public static final byte DEVICE_ID_DAUGHTERCARD_5   = (byte) 0x18;
    public static final byte DEVICE_ID_CKVM             = (byte) 0x19;
    public static final byte DEVICE_ID_HSDAUGHTERCARD   = (byte) 0x1A;
    public static final byte DEVICE_ID_ISCSI_BOOT_SEQ   = (byte) 0x20;
    public static final byte DEVICE_ID_ISCSI_CAP        = (byte) 0x21;
    public static final byte DEVICE_ID_ISCSI_HEADER     = (byte) 0x22;
    public static final byte DEVICE_ID_ISCSI_PARM1      = (byte) 0x23;
    public static final byte DEVICE_ID_ISCSI_PARM2      = (byte) 0x24;
    public static final byte DEVICE_ID_ISCSI_PARM3      = (byte) 0x25;
    public static final byte DEVICE_ID_ISCSI_PARM4      = (byte) 0x26;
    /**
     * The constructor caps readLength at this value, so one request asks for at most 28 bytes.
     */
    public static final byte MAX_LENGTH_READ            = (byte) 28;
    //--------------------constant end------------------------

    public BCReadIBMFormatVPDRequest( int iana, byte deviceID, short readOffset, byte readLength) {
        super( (byte)0x2e, (byte)0, (byte)0x0A );
        this.iana        = iana;
        this.deviceID    = deviceID;
        this.readOffset  = readOffset;
        // Larger requests are cut, e.g. 40 becomes 28, so reading a longer area takes further
        // requests with an advanced readOffset.
        this.readLength  = (byte)Math.min( readLength, MAX_LENGTH_READ );
    }

    //-----------------member start-----------------------------------------------
    protected int     iana        = 0;
    protected byte    deviceID    = 0;
    protected short   readOffset  = 0;
    protected byte    readLength  = 0;
    //-----------------member end---------------------------------------------------

    //-----------------constant start---------------------------------------------
    protected static final int OFFSET_IANA            = 0;
    protected static final int OFFSET_READ_OFFSET     = 3;
    protected static final int OFFSET_DEVICE_ID       = 5;
    protected static final int OFFSET_READ_LENGTH     = 6;
    /**
     * 3 IANA bytes + 2 offset bytes + device ID + length = 7.
     */
    protected static final int LENGTH_DATA            = 7;
    //-----------------constant end---------------------------------------------

    public int  getDataLength()
    {
        return LENGTH_DATA;
    }

    public void fillInData( byte[] data, int offset)
    {
        int off = offset + OFFSET_IANA;
        // The IANA number goes out as three bytes, lowest first, so 0x123456 becomes 56 34 12.
        data[off++] = (byte) ( iana       );
        data[off++]= (byte) ( iana >> 8  );
        data[off]  = (byte) ( iana >> 16 );
        // readOffset is a short, so offsets from 0x8000 to 0xFFFF are passed as negative values
        // with the same 16 bits.
        IntelByteBuffer.WriteSHORT( data, readOffset, offset + OFFSET_READ_OFFSET);
        data[offset + OFFSET_DEVICE_ID]  = deviceID;
        data[offset + OFFSET_READ_LENGTH]= readLength;
    }
}
