/*
 * Builds the request that asks for a session challenge. The constructor stores an authentication
 * type and a user name cut to 16 characters, and fillInData writes them as a 17-byte body: the
 * type byte, then the name as a zero-ended ASCII string.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.util.IntelByteBuffer;

public class GetSessionChallengeRequest extends IPMIRequest
{
	protected byte authenticationType = 0;
	protected String userName = "";

	/**
	 * One type byte plus 16 bytes for the name field.
	 */
	protected static final int LENGTH_DATA = 17;
	protected static final int OFFSET_AUTH_TYPE = 0;
	protected static final int OFFSET_USERNAME = 1;

	public GetSessionChallengeRequest()
	{
		// NetFn 06h (application request), command 39h
		super((byte) 6, (byte) 0, (byte) 57);
	}

	public GetSessionChallengeRequest(final byte _authenticationType,
		final String _userName) throws DataInvalidException
	{
		// Calls the no-argument constructor first so that the NetFn and command are set before the
		// fields.
		this();
		this.authenticationType = _authenticationType;
		// The name goes through setUserName, which cuts it to 16 characters.
		setUserName(_userName);
	}

	protected void setUserName(final String _userName)
	{
		// user names are limited to 16 characters
		if (16 < _userName.length())
		{
			// Example: a 20-character name keeps its first 16 characters, which fill the name
			// field at offsets 1 to 16.
			this.userName = _userName.substring(0, 16);
		}
		else
		{
			this.userName = _userName;
		}
	}

	@Override
	public void fillInData(final byte[] data, final int offset)
	{
		data[offset + OFFSET_AUTH_TYPE] = this.authenticationType;
		IntelByteBuffer.WriteASCIIZ(data, this.userName, offset + OFFSET_USERNAME);
	}

	@Override
	public int getDataLength()
	{
		return LENGTH_DATA;
	}
}
