package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Builds the request for one user's access settings on one channel. It is a two-byte body holding
 * the channel number and then the user ID.
 */
public class GetUserAccessRequest extends IPMIRequest
{
	protected static final int OFFSET_CHANNEL_NUMBER = 0;
	protected static final int OFFSET_USERID = 1;
	protected static final int LENGTH_DATA = 2;

	protected final byte channel;
	protected final byte entry;

	/**
	 * Takes the user entry first and the channel second, but the body is written channel first.
	 */
	public GetUserAccessRequest(final byte _entry, final byte _channel)
	{
		// NetFn 06h (application request), command 44h
		super((byte) 6, (byte) 0, (byte) 68);
		this.entry = _entry;
		this.channel = _channel;
	}

	@Override
	public int getDataLength()
	{
		return LENGTH_DATA;
	}

	@Override
	public void fillInData(final byte[] data, final int offset)
	{
		// Offset 0 gets the channel and offset 1 the user entry, whatever order the constructor
		// received them in.
		data[offset + OFFSET_CHANNEL_NUMBER] = this.channel;
		data[offset + OFFSET_USERID] = this.entry;
	}

}
