package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

/**
 * A request to get the channel's specific kg.
 */
public class GetChannelKGRequest extends ChannelSecurityKeyRequest {

    /**
     * Body length is fixed at three bytes by the override below.
     */
    protected static final int DATA_LENGTH = 3;

    /**
     * @param _channelNumber channel for which to get kG
     */
    public GetChannelKGRequest(int _channelNumber) {
        super(_channelNumber,
              1,
              (byte)0x00);
    }

    public int getDataLength()
    {
        return DATA_LENGTH;
    }
}
