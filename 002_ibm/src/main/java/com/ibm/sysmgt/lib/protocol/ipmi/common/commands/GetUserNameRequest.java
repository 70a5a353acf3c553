package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Builds the request for a user's name. The body is one byte, the user ID given to the
 * constructor.
 */
public class GetUserNameRequest extends IPMIRequest
{
	protected static final int OFFSET_USERID = 0;
	protected static final int LENGTH_DATA = 1;

	protected final byte entry;

	/**
	 * The NetFn (06h) and command (46h) are fixed here; only the user ID varies.
	 */
	public GetUserNameRequest(final byte _entry)
	{
		// NetFn 06h (application request), command 46h
		super((byte) 6, (byte) 0, (byte) 70);
		this.entry = _entry;
	}

	@Override
	public int getDataLength()
	{
		return LENGTH_DATA;
	}

	@Override
	public void fillInData(final byte[] data, final int offset)
	{
		// Writes the single ID byte at the caller's offset.
		data[offset + OFFSET_USERID] = this.entry;
	}

}
