package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

import java.io.PrintStream;

/**
 * This command is used to retrieve information about a particular channel.
 */

public class GetChannelInfoResponse extends IPMIResponse {
    protected byte channelNumber;
    protected boolean channelNumberIsSet = false;

    protected boolean bMultiSession=false;

    // Data offsets
    protected static final int OFFSET_CHANNEL           = 0;
    protected static final int OFFSET_CHANNEL_MEDIUM    = 1;
    protected static final int OFFSET_PROTOCOL          = 2;
    protected static final int OFFSET_SESSION_SUPPORT   = 3;
    protected static final int OFFSET_IANA              = 4;
    protected static final int OFFSET_AUX               = 7;

    /**
     * A successful response must be exactly nine bytes.
     */
    protected static final int LENGTH_DATA              = 9;

    // Channel Protocol Type values
    protected static final byte PROTOCOL_IPMB   = (byte)0x01;
    protected static final byte PROTOCOL_ICMB   = (byte)0x02;
    protected static final byte PROTOCOL_SMBUS  = (byte)0x04;
    protected static final byte PROTOCOL_KCS    = (byte)0x05;
    protected static final byte PROTOCOL_SMIC   = (byte)0x06;
    protected static final byte PROTOCOL_BT_10  = (byte)0x07;
    protected static final byte PROTOCOL_BT_15  = (byte)0x08;
    protected static final byte PROTOCOL_TMODE  = (byte)0x09;
    protected static final byte PROTOCOL_OEM_1  = (byte)0x1c;
    protected static final byte PROTOCOL_OEM_2  = (byte)0x1d;
    protected static final byte PROTOCOL_OEM_3  = (byte)0x1e;
    protected static final byte PROTOCOL_OEM_4  = (byte)0x1f;

    // Channel Medium Type values
    protected static final byte MEDIUM_TYPE_IPMB         = (byte)0x01;
    protected static final byte MEDIUM_TYPE_ICMB_1_0     = (byte)0x02;
    protected static final byte MEDIUM_TYPE_ICMB_0_9     = (byte)0x03;
    protected static final byte MEDIUM_TYPE_802_3_LAN    = (byte)0x04;
    protected static final byte MEDIUM_TYPE_ASYNC_RS232  = (byte)0x05;
    protected static final byte MEDIUM_TYPE_OTHER_LAN    = (byte)0x06;
    protected static final byte MEDIUM_TYPE_PCI_SMBUS    = (byte)0x07;
    protected static final byte MEDIUM_TYPE_SMBUS_10_11  = (byte)0x08;
    protected static final byte MEDIUM_TYPE_SMBUS_20     = (byte)0x09;
    protected static final byte MEDIUM_TYPE_SYSTEM_IF    = (byte)0x0c;
    protected static final byte MEDIUM_TYPE_OEM_FIRST    = (byte)0x60;
    protected static final byte MEDIUM_TYPE_OEM_LAST     = (byte)0x7f;

    // implement as part of IPMIResponse
    public static GetChannelInfoResponse getInstance(IPMIResponse genericResp) 
        throws SPException
    {
        if (genericResp.getNetFn()!=(byte)0x07 || 
            genericResp.getCmd()!=(byte)0x42) 
        {
            throw new CmdMismatchException();
        }

        // we also check the length of the response data
        if ((genericResp.getCompletionCode()==0) && 
            (genericResp.getResponseLength()!=LENGTH_DATA)) 
        {
            // Only successful responses are length-checked; error responses may be shorter.
            throw new CmdInvalidException(
                "GetChannelInfoResponse() invalid response length");
        }

        GetChannelInfoResponse resp = 
            new GetChannelInfoResponse(genericResp);
        // check for command specific completion codes
        resp.cmdSpecificCompletionCodeToException();
        return resp;
    }

    protected GetChannelInfoResponse(IPMIResponse resp)
    {
        super(resp);

    }

    /**
     * Helper method to allow local caching of channel number value
     * @param _channelNumber this allows for multiple channels per client
     */
    protected void setChannelNumber(byte _channelNumber) {
        // Marking the number as set stops getChannelNumber from reading the response buffer again.
        this.channelNumber = _channelNumber;
        this.channelNumberIsSet = true;
    }

    /**
     * Recall the channel number specified in generating this response.
     * This field is helpful when this channel info
     * data is being used when multiple channels might be in use for the client.
     * @return channel for which the request is for
     */
    public byte getChannelNumber() {
        // Byte 0 is read once and cached. If setChannelNumber ran first, its value wins over the
        // response byte.
        if (!this.channelNumberIsSet) {
            byte channel = this.responseData[this.responseOffset+OFFSET_CHANNEL];
            this.setChannelNumber(channel);
        }
        return this.channelNumber;
    }

    public boolean isProtocolIPMB()
    {
        // Only the low five bits of byte 2 are compared. Example: 0xe1 still counts as IPMB.
        return ((this.responseData[this.responseOffset + OFFSET_PROTOCOL] &
                 (byte)0x1f) ==
                PROTOCOL_IPMB);
    }

    public boolean isMediumTypeLAN()
    {
        // Only the low seven bits of byte 1 are compared with the 802.3 LAN value 0x04, so 0x84
        // also matches.
        return ( (this.responseData[this.responseOffset + OFFSET_CHANNEL_MEDIUM] &
                  (byte) 0x7F) == (byte) 0x04);
    }

    public void printOn(PrintStream out)
    {
        super.printOn(out);
        // Reading the number here also caches it.
        out.println("Info for channel " + this.getChannelNumber());
    }
}
