/*
 * Builds a four-byte set-user-access request body: a channel byte carrying up to four flag bits,
 * the user ID, the user limits byte and a session limit byte. The first constructor leaves every
 * flag off, so only the limits change; the second sets the change-enabling bit and the three
 * access flags the caller picks. fillInData packs the flags into the channel byte.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class SetUserAccessRequest extends IPMIRequest 
{
	protected static final int OFFSET_CHANNEL_ACCESS   = 0;
	protected static final int OFFSET_USERID           = 1;
	protected static final int OFFSET_USER_LIMITS      = 2;
	protected static final int OFFSET_USER_SESSION_LIMIT  = 3;

	protected static final int MASK_CHANGE_ENABLING    = 0x80;
	protected static final int MASK_CALLBACK_ONLY      = 0x40;
	protected static final int MASK_LINK_AUTHENTICATION= 0x20;
	protected static final int MASK_IPMI_MESSAGING     = 0x10;
	
	/**
	 * Matches the four offsets written by fillInData.
	 */
	protected static final int LENGTH_DATA = 4;
	
	protected final byte channel;
	protected final byte    entry;
    
    /**
     * Set only by the second constructor; it decides whether the 0x80 bit goes out.
     */
    protected final boolean bChangeEnabling;
    protected final boolean bCallbackOnly;
    protected final boolean bLinkAuth;
    protected final boolean bIPMIMsg;

    protected final byte    userlimits;
    protected final byte    usersessionlimit;

    /*
     * Change User privilege level limit for this channel only 
     */
	public SetUserAccessRequest( byte _entry, byte _channel, byte _userlimits )
	{
        super( (byte)6, (byte)0, (byte)67 );
        
        this.entry     = _entry;
        this.bChangeEnabling       = false;
        this.bCallbackOnly         = false;
        this.bLinkAuth             = false;
        this.bIPMIMsg              = false;
        
        this.channel    = _channel;
        this.userlimits = _userlimits;
        this.usersessionlimit = 0;
	}

    /*
     * Change channel access as well as the user privilege
     * level limit for this channel
     */
	public SetUserAccessRequest( byte    _entry,
	        					 boolean _bCallbackOnly,
	        					 boolean _bLinkAuth,
	        					 boolean _bIPMIMsg,
	        					 byte    _channel,
	        					 byte    _userlimits )
	{
        super( (byte)6, (byte)0, (byte)67 );
           
        this.entry     = _entry;
        this.bChangeEnabling       = true;
        this.bCallbackOnly         = _bCallbackOnly;
        this.bLinkAuth             = _bLinkAuth;
        this.bIPMIMsg              = _bIPMIMsg;
        
        this.channel    = _channel;
        this.userlimits = _userlimits;
        this.usersessionlimit = 0;
	}
    
    public int getDataLength() 
    { 
    	return ( LENGTH_DATA );
    }

    /**
     * Writes exactly LENGTH_DATA bytes from offset. Example: channel 1 with change enabling, link
     * authentication and messaging gives 0x01|0x80|0x20|0x10 = 0xB1 in the first byte.
     */
    public void fillInData( byte[] data, int offset )
    {
    	// Flag bits are ORed onto the channel value, so any high bits already in the channel byte
    	// stay set.
    	data[offset+OFFSET_CHANNEL_ACCESS] = channel;  
    	
    	if(bChangeEnabling)
    		data[offset+OFFSET_CHANNEL_ACCESS] |= (byte)(MASK_CHANGE_ENABLING);
    	
    	if(bCallbackOnly)
    		data[offset+OFFSET_CHANNEL_ACCESS] |= (byte)(MASK_CALLBACK_ONLY);
    	
    	if(bLinkAuth)
    		data[offset+OFFSET_CHANNEL_ACCESS] |= (byte)(MASK_LINK_AUTHENTICATION);

    	if(bIPMIMsg)
    		data[offset+OFFSET_CHANNEL_ACCESS] |= (byte)(MASK_IPMI_MESSAGING);
    	
    	data[offset+OFFSET_USERID]         = entry;
    	data[offset+OFFSET_USER_LIMITS]    = userlimits;    	
    	// Both constructors store zero here, so this byte is always zero.
    	data[offset+OFFSET_USER_SESSION_LIMIT] = usersessionlimit;
    }
}
