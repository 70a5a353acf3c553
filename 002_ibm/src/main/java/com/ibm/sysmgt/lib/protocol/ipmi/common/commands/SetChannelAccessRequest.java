/*
 * Builds the three data bytes of a set-channel-access request: the channel number, an access byte
 * and a privilege-limit byte. Each constructor packs its arguments into the two setting bytes, and
 * fillInData copies the three fields into the buffer at the given offset. In both setting bytes,
 * the top two bits choose a volatile or non-volatile change, or no change at all. A constructor
 * that leaves a byte at 0x00 therefore asks for that setting to stay as it is.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

/**
 * Set Channel Access Command
 */
public
class SetChannelAccessRequest
    extends com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest
{
    //~ Static Fields ********************************************************
    
    protected static final int LENGTH_DATA = 3;

    protected static final int CHANNEL_NUMBER_OFFSET = 0;
    protected static final int CHANNEL_ACCESS_OFFSET = 1;
    protected static final int CHANNEL_PRIV_LVL_LIMIT_OFFSET = 2;
    
    /**
     * Bits 7 and 6 of the access byte select the change target. 0x40 and 0x80 fit inside this
     * mask, and 0x00 means no change.
     */
    protected static final byte CHANNEL_ACCESS_CHANGE_MASK = (byte)0xC0;
    protected static final byte CHANNEL_ACCESS_NO_CHANGE   =  (byte)0x00;
    protected static final byte CHANNEL_ACCESS_CHANGE_NON_VOLATILE = (byte)0x40;
    protected static final byte CHANNEL_ACCESS_CHANGE_VOLATILE = (byte)0x80;
    /**
     * These three single-bit flags mean disabled when set, so a constructor sets each one only
     * when the matching enable argument is false.
     */
    protected static final byte CHANNEL_ACCESS_PEF_ALERTING_DISABLED = (byte)0x20;
    protected static final byte CHANNEL_ACCESS_MSG_AUTH_DISABLED = (byte)0x10;
    protected static final byte CHANNEL_ACCESS_USER_LVL_AUTH_DISABLED = (byte)0x08;
    /**
     * Bits 2 to 0 hold the access mode. The accessMode argument is masked to these bits, so a
     * larger value cannot spill into the flag or change bits.
     */
    protected static final byte CHANNEL_ACCESS_MODE_MASK = (byte)0x07;
    protected static final byte CHANNEL_ACCESS_MODE_DISABLED = (byte)0x00;
    protected static final byte CHANNEL_ACCESS_MODE_PREBOOT_ONLY = (byte)0x01;
    protected static final byte CHANNEL_ACCESS_MODE_ALWAYS_AVAIL = (byte)0x02;
    protected static final byte CHANNEL_ACCESS_MODE_SHARED = (byte)0x03;

    
    protected static final byte CHANNEL_PRIV_LVL_LIMIT_CHANGE_MASK = (byte)0xC0;
    protected static final byte CHANNEL_PRIV_LVL_LIMIT_NO_CHANGE   =  (byte)0x00;
    protected static final byte CHANNEL_PRIV_LVL_LIMIT_CHANGE_NON_VOLATILE = (byte)0x40;
    protected static final byte CHANNEL_PRIV_LVL_LIMIT_CHANGE_VOLATILE = (byte)0x80;
    /**
     * The limit fills bits 3 to 0. Because the argument is masked here and the change values use
     * only bits 7 and 6, bits 5 and 4 are never set.
     */
    protected static final byte CHANNEL_PRIV_LVL_LIMIT_MASK = (byte)0x0F;
    
    //~ Instance variables ***************************************************
 
    protected byte channel;
    protected byte channelAccess;
    protected byte channelPrivLvlLimit;

    //~ Constructors *********************************************************

	/**
	 * Sets the channel access settings; the privilege level limit is left unchanged.
	 */
	public SetChannelAccessRequest(byte channel,
				boolean setVolatile,
				boolean enablePEFalerting,
				boolean enableMsgAuth,
				boolean enableUserLvlAuth,
				byte	accessMode) 
	{
        // init header
        super((byte) 6,
              (byte) 0,
              (byte) 64);
              
              this.channel = channel;
              // Starts from the change target and then ORs in the flags. For example, setVolatile
              // true, PEF alerting off, message and user-level auth on, and mode 0x02 give 0x80 |
              // 0x20 | 0x02 = 0xA2.
              if (setVolatile) this.channelAccess = CHANNEL_ACCESS_CHANGE_VOLATILE;
              else this.channelAccess = CHANNEL_ACCESS_CHANGE_NON_VOLATILE;
              if (!enablePEFalerting) this.channelAccess |= CHANNEL_ACCESS_PEF_ALERTING_DISABLED;
              if (!enableMsgAuth) this.channelAccess |= CHANNEL_ACCESS_MSG_AUTH_DISABLED;
              if (!enableUserLvlAuth) this.channelAccess |= CHANNEL_ACCESS_USER_LVL_AUTH_DISABLED;
              // Only the low three bits of accessMode are kept; a mode of 0x0B adds 0x03.
              this.channelAccess |= (accessMode & CHANNEL_ACCESS_MODE_MASK);
              // With bits 7 and 6 at 00, the privilege limit is not changed by this request.
              this.channelPrivLvlLimit = 0x00;
	}

    //~ Constructors *********************************************************

	/**
	 * Sets the privilege level limit; the channel access settings are left unchanged.
	 */
	public SetChannelAccessRequest(byte channel,
				boolean setVolatile,
				byte 	privLmtLvl) 
	{
        // init header
        super((byte) 6,
              (byte) 0,
              (byte) 64);
              
              this.channel = channel;
              // Zero in bits 7 and 6 leaves the access settings untouched while the privilege
              // limit is written.
              this.channelAccess = 0x00;
              if (setVolatile) this.channelPrivLvlLimit = CHANNEL_PRIV_LVL_LIMIT_CHANGE_VOLATILE;
              else this.channelPrivLvlLimit = CHANNEL_PRIV_LVL_LIMIT_CHANGE_NON_VOLATILE;
              // For example, non-volatile with a limit of 4 gives 0x40 | 0x04 = 0x44, and a limit
              // of 0x14 is cut to 0x04.
              this.channelPrivLvlLimit |= (privLmtLvl & CHANNEL_PRIV_LVL_LIMIT_MASK);
	}

    //~ Constructors *********************************************************

	/**
	 * Sets both the channel access settings and the privilege level limit.
	 */
	public SetChannelAccessRequest(byte channel,
				boolean setVolatile,
				boolean enablePEFalerting,
				boolean enableMsgAuth,
				boolean enableUserLvlAuth,
				byte	accessMode,
				byte 	privLmtLvl) 
	{
        // init header
        super((byte) 6,
              (byte) 0,
              (byte) 64);
              
              this.channel = channel;
              if (setVolatile) this.channelAccess = CHANNEL_ACCESS_CHANGE_VOLATILE;
              else this.channelAccess = CHANNEL_ACCESS_CHANGE_NON_VOLATILE;
              if (!enablePEFalerting) this.channelAccess |= CHANNEL_ACCESS_PEF_ALERTING_DISABLED;
              if (!enableMsgAuth) this.channelAccess |= CHANNEL_ACCESS_MSG_AUTH_DISABLED;
              if (!enableUserLvlAuth) this.channelAccess |= CHANNEL_ACCESS_USER_LVL_AUTH_DISABLED;
              this.channelAccess |= (accessMode & CHANNEL_ACCESS_MODE_MASK);
              // The same setVolatile flag drives both bytes, so here the access settings and the
              // privilege limit go to the same storage.
              if (setVolatile) this.channelPrivLvlLimit = CHANNEL_PRIV_LVL_LIMIT_CHANGE_VOLATILE;
              else this.channelPrivLvlLimit = CHANNEL_PRIV_LVL_LIMIT_CHANGE_NON_VOLATILE;
              this.channelPrivLvlLimit |= (privLmtLvl & CHANNEL_PRIV_LVL_LIMIT_MASK);
	}

    //~ Methods **************************************************************

    /**
     * Gets the length, in bytes, of the data
     *
     * @return  length of the request data
     */
    public int getDataLength()
    {
      return LENGTH_DATA;
    }


    /**
     * Populates the data.
     *
     * @param  data    Buffer to add to
     * @param  offset  Offset to start building at
     */
    public void fillInData(byte[] data, int offset)
    {
        // Positions come from the offset constants. getDataLength reports 3, so the buffer must
        // have room from offset through offset + 2.
        data[offset+CHANNEL_NUMBER_OFFSET] = this.channel;
        data[offset+CHANNEL_ACCESS_OFFSET] = this.channelAccess;
        data[offset+CHANNEL_PRIV_LVL_LIMIT_OFFSET] = this.channelPrivLvlLimit;
    }


}
