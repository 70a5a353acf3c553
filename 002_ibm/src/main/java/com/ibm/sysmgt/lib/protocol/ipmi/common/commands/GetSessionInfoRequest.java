/*
 * Builds the request for session information. Each constructor picks a query type, and
 * getDataLength maps that type to the request body size. Query by handle is 2 bytes, query by
 * session ID is 5, and query of the current session is 1. The first byte argument of the two
 * public selector constructors is not stored.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.util.debug.ASMLog;

/**
 * Get an active session.
 * 
 */
public class GetSessionInfoRequest extends IPMIRequest
{
	/**
	 * Selector byte values: 0xFE asks by handle, 0xFF by session ID, and 0x00 for the session
	 * carrying the request.
	 */
	protected static final byte QUERY_BY_HANDLE = (byte) 0xFE;
	protected static final byte QUERY_BY_ID = (byte) 0xFF;
	protected static final byte QUERY_THIS_SESSION = 0x00;
	protected byte handle;
	protected int sessionID;

	protected static final int LENGTH_BY_HANDLE = 2;
	/**
	 * The selector byte plus a four-byte session ID.
	 */
	protected static final int LENGTH_BY_ID = 5;
	protected static final int LENGTH_THIS = 1;

	protected byte queryType = 0;

	public GetSessionInfoRequest()
	{
		this(QUERY_THIS_SESSION);
	}

	public GetSessionInfoRequest(final byte _reserved, final byte _handle)
	{
		this(QUERY_BY_HANDLE);
		this.handle = _handle;
	}

	public GetSessionInfoRequest(final byte _reserved, final int _sessionID)
	{
		this(QUERY_BY_ID);
		this.sessionID = _sessionID;
	}

	/**
	 * @param _queryType
	 *            one of the QUERY_ constants
	 */
	protected GetSessionInfoRequest(final byte _queryType)
	{
		// NetFn 06h (application request), command 3Dh
		super((byte) 6, (byte) 0, (byte) 61);
		this.queryType = _queryType;
	}

	@Override
	public void fillInData(final byte[] data, final int offset)
	{}

	@Override
	public int getDataLength()
	{
		int dataLen = 0;

		// Only the protected constructor can set a type outside the three constants. Such a type
		// logs a warning and yields length 0.
		switch (this.queryType)
		{
			case QUERY_BY_HANDLE:
				dataLen = LENGTH_BY_HANDLE;
				break;
			case QUERY_BY_ID:
				dataLen = LENGTH_BY_ID;
				break;
			case QUERY_THIS_SESSION:
				dataLen = LENGTH_THIS;
				break;
			default:
				ASMLog.warning.println("LIB - IPMI.COMM -- GetSessionInfoRequest.getDataLength() invalid query type = " +
									this.queryType);
				break;
		}

		return dataLen;
	}
}
