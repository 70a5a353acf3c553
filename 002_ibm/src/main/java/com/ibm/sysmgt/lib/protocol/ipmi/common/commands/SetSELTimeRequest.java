package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.util.IntelByteBuffer;

/**
 * This class represents a standard IPMI SetSELTimeRequest.
 * 
 */
public class SetSELTimeRequest extends IPMIRequest {
    // user data offsets and lengths
    /** byte offset of time data */
    protected static final int TIME_OFFSET = 0x00;

    // request data length
    /** length of request data */
    protected static final int LENGTH_DATA = 4;

    // request data fields
    /** the time value to set */
    protected long timeval;

    /**
     * Constructor builds an IPMI SetSELTimeRequest.
     */
    public SetSELTimeRequest(long newtime) {
        // 10 and 73 are the values this request is always built with. The time is held in a long,
        // but only four bytes are sent.
        super((byte) 10, (byte) 0, (byte) 73);
        timeval = newtime;
    }

    /** implements abstract getDataLength method. */
    @Override
    public int getDataLength() {
        return LENGTH_DATA;
    }

    /** implements abstract fillInData method. */
    @Override
    public void fillInData(byte[] data, int offset) {
        // Writes exactly the four bytes reserved by getDataLength, starting at offset.
        IntelByteBuffer.WriteULONG(data, timeval, offset + TIME_OFFSET);
    }
}
