package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Get Channel Authentication Capability Command Request.
 * Retrieves this channel's authentication and status.
 */
public class GetChannelAuthCapabilitiesRequest extends IPMIRequest {
    protected final byte channelNumber;
    protected final byte privilegeLevel;
    protected final boolean extendedCapabilities;

    protected static final int LENGTH = 2;

    // Data offsets
    protected static final int OFFSET_CHANNEL           = 0;
    protected static final int OFFSET_PRIVILEGE_LEVEL   = 1;

    /**
     * Channel number sent when the caller names none.
     */
    public static final byte CHANNEL_THIS_CHANNEL = (byte)0x0e;

    public static final byte IPMI_EXTCAP_REQ = (byte)0x80;

    /**
     * Default constructor
     * @param _channelNumber this allows for multiple channels per client
     * @param _privilegeLevel specifies what type of authentication is needed
     * @param _extendedCapabilities sets whether extended capabilities
     * should be returned
     */
    public GetChannelAuthCapabilitiesRequest
        (byte _channelNumber,
         byte _privilegeLevel,
         boolean _extendedCapabilities)
    {
        super((byte)0x06,
              (byte)0x00,
              (byte)0x38);

        this.channelNumber = _channelNumber;
        this.privilegeLevel = _privilegeLevel;
        this.extendedCapabilities = _extendedCapabilities;
    }

    public GetChannelAuthCapabilitiesRequest
        (byte _privilegeLevel, 
         boolean _extendedCapabilities)
    {
        this(CHANNEL_THIS_CHANNEL,
             _privilegeLevel, 
             _extendedCapabilities);
    }

    public GetChannelAuthCapabilitiesRequest
        (boolean _extendedCapabilities)
    {
        // Fixes the privilege level byte at 0x04; a caller needing another level uses the
        // two-argument constructor.
        this(CHANNEL_THIS_CHANNEL,
             (byte)0x04,
             _extendedCapabilities);
    }

    public void fillInData(byte[] data, int offset)
    {
        data[offset + OFFSET_CHANNEL]=channelNumber;
        // The extended flag shares the channel byte as bit 7, so it is ORed in after the channel
        // is written. Example: 0x0e becomes 0x8e. A channel passed with bit 7 already set asks for
        // extended data even when the flag is false.
        if (extendedCapabilities) {
            data[offset + OFFSET_CHANNEL] |= IPMI_EXTCAP_REQ;
        }
        data[offset + OFFSET_PRIVILEGE_LEVEL]=privilegeLevel;
    }

    public int getDataLength()
    {
        return LENGTH;
    }
}
