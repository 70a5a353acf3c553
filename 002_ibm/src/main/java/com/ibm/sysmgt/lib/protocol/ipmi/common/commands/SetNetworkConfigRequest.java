package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.LANAlertDestinationAddress;

/**
 * This class represents a standard IPMI SetLanConfigRequest.
 */
public class SetNetworkConfigRequest extends IPMIRequest {
    // user data offsets and lengths
    /** byte offset of channel data */
    protected static final int OFFSET_CHANNEL_NUMBER = 0x00;
    /** byte offset of config parameter */
    protected static final int OFFSET_PARAMETER = 0x01;
    /** byte offset of configuration data */
    protected static final int OFFSET_DATA = 0x02;


    // LAN alert destination static parameter length
    /**
     * static component in conditional length of data for LAN alert destination
     * parameter (see getDataFrom)
     */
    protected static final int LAN_ALERT_DEST_ADDR_STATIC_BYTE_LENGTH = 0x03;

    // LAN alert destination offsets -- these are offsets relative to
    // OFFSET_DATA

    /** byte offset of destination selector */
    protected static final int LAN_ALERT_DEST_ADDR_OFFSET_DEST_SELECT = 0x00;
    /** byte offset of alert destination format */
    protected static final int LAN_ALERT_DEST_ADDR_OFFSET_FORMAT = 0x01;
    /** byte offset of gateway selector */
    protected static final int LAN_ALERT_DEST_ADDR_OFFSET_GATEWAY_SELECT = 0x02;
    /** byte offset of the variable length address data */
    protected static final int LAN_ALERT_DEST_ADDR_OFFSET_ADDRESS = 0x03;

    // LAN alert destination masks and shifts
    /**
     * amount of left shift to apply to the destination format field
     */
    protected static final int LAN_ALERT_DEST_ADDR_SHIFT_FORMAT = 0x04;

    // data fields
    /** the channel number */
    protected final byte channel;
    /** the parameter to set */
    protected final byte parameter;
    /** the configuration data */
    protected final byte[] data;

    /** constructor */
    public SetNetworkConfigRequest(byte channel, byte parameter, byte[] data) {
        // 12 and 1 pair with the NetFn 13 and command 1 that SetNetworkConfigResponse.getInstance
        // accepts, because an IPMI response carries the request NetFn plus one. Change them
        // together.
        super((byte) 12, (byte) 0, (byte) 1);
        this.channel = channel;
        this.parameter = parameter;
        // The caller's array is kept as given, so later changes to it show up in fillInData. A
        // null array fails in getDataLength.
        this.data = data;
    }

    /**
     * convience constructor, implements "Set LAN Configuration Request" for
     * the LAN alert destination address parameter
     */
    public SetNetworkConfigRequest(LANAlertDestinationAddress destAddress) {
        // Parameter 19 selects the LAN alert destination address. The int channel number is cast
        // to byte, so only its low 8 bits are sent.
        this((byte) destAddress.getChannelNumber(), (byte) 19, getDataFrom(destAddress));
    }

    /**
     * builds the request data for the LAN alert destination address parameter
     */
    protected static byte[] getDataFrom(LANAlertDestinationAddress destAddress) {
        // A null address throws NullPointerException on the next line. An empty address gives only
        // the 3 fixed bytes.
        byte[] address = destAddress.getAddress();
        // Three fixed bytes come first, then the address. For example, a 4-byte address gives 3 +
        // 4 = 7 bytes.
        byte[] bytes = new byte[LAN_ALERT_DEST_ADDR_STATIC_BYTE_LENGTH + address.length];
        bytes[LAN_ALERT_DEST_ADDR_OFFSET_DEST_SELECT] = destAddress.getDestSelector();
        // format type is in the 4 most significant bits

        bytes[LAN_ALERT_DEST_ADDR_OFFSET_FORMAT] = (byte) (destAddress.getFormat() << LAN_ALERT_DEST_ADDR_SHIFT_FORMAT);
        // This byte goes after the shifted format byte and before the address, at offset 2.
        bytes[LAN_ALERT_DEST_ADDR_OFFSET_GATEWAY_SELECT] = destAddress.getGatewaySelector();
        // copy over the variable length data str
        System.arraycopy(address, 0, bytes, LAN_ALERT_DEST_ADDR_OFFSET_ADDRESS, address.length);
        return bytes;
    }

    /** implements abstract getDataLength method. */
    @Override
    public int getDataLength() {
        // Two header bytes (channel and parameter) come before the data. For example, 7 bytes of
        // alert destination data give 9.
        return OFFSET_DATA + data.length;
    }

    /** implements abstract fillInData method. */
    @Override
    public void fillInData(byte[] data, int offset) {
        // The caller's buffer must hold at least offset + getDataLength() bytes, or the copy below
        // throws.
        data[offset + OFFSET_CHANNEL_NUMBER] = channel;
        data[offset + OFFSET_PARAMETER] = parameter;
        System.arraycopy(this.data, 0, // source & starting offset in source
                        data, offset + OFFSET_DATA, // destination & starting
                                                    // offset in destination
                        this.data.length); // length to copy
    }
}
