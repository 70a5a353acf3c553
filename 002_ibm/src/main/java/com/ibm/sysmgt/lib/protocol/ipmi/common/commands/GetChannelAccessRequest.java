/*
 * Builds the two data bytes of a Get Channel Access request: the channel number, then a selector
 * for volatile or non-volatile settings. The constructor fixes the header values, and fillInData
 * writes exactly getDataLength bytes.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class GetChannelAccessRequest extends IPMIRequest {
    protected static final int LENGTH_DATA = 2;

    // Data offsets
    protected static final int CHANNEL_NUMBER_OFFSET = 0;
    protected static final int DATA_VOLATILITY_OFFSET = 1;

    // data volatility bits
    protected static final byte NON_VOLATILE_ACCESS = (byte)0x40;
    protected static final byte VOLATILE_ACCESS     = (byte)0x80;

    protected int  channelNumber;
    protected byte dataVolatility;

    public GetChannelAccessRequest(int channel, boolean volatileData) 
    {
        super(
            (byte)0x06,
            (byte)0x00,
            (byte)0x41);

        this.channelNumber = channel;
        // Exactly one of the two selector bits is stored: true gives 0x80 and false gives 0x40.
        if(volatileData) 
            this.dataVolatility = VOLATILE_ACCESS;
        else
            this.dataVolatility = NON_VOLATILE_ACCESS;
    }

    public void fillInData(byte[] data, int offset)
    {
        // The int channel is narrowed to a byte, so 257 is written as 1. The caller's array needs
        // room for offset+2 bytes.
        data[offset+CHANNEL_NUMBER_OFFSET] = (byte) this.channelNumber;
        data[offset+DATA_VOLATILITY_OFFSET] = this.dataVolatility;
    }

    public int getDataLength()
    {
        return LENGTH_DATA;
    }
}
