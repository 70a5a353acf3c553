/*
 * Builds the one-byte data of a Get Channel Info request holding the channel number. The
 * no-argument constructor uses the CHANNEL_THIS_CHANNEL value 0x0e.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class GetChannelInfoRequest extends IPMIRequest {
    protected final byte channelNumber;

    protected static final int LENGTH = 1;

    // Data offsets
    protected static final int OFFSET_CHANNEL  = 0;

    public static final byte CHANNEL_THIS_CHANNEL = (byte)0x0e;

    /**
     * Default constructor
     * @param _channelNumber this allows for multiple channels per client
     */
    public GetChannelInfoRequest(byte _channelNumber)
    {
        super((byte)0x06,
              (byte)0x00,
              (byte)0x42);

        this.channelNumber = _channelNumber;
    }

    public GetChannelInfoRequest()
    {
        this(CHANNEL_THIS_CHANNEL);
    }

    public void fillInData(byte[] data, int offset)
    {
        // The byte goes in unchanged. The caller's buffer must hold offset+1 bytes, which matches
        // what getDataLength reports.
        data[offset + OFFSET_CHANNEL]  = channelNumber;
    }

    public int getDataLength()
    {
        return LENGTH;
    }
}
