package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.util.IntelByteBuffer;

/**
 * Builds the keep-alive request for an IPMI session. The body is 22 bytes: authentication type,
 * privilege level, a 16-byte challenge and a four-byte sequence number. The sequence number is set
 * apart from the constructor, through setSequenceNumber, before the body is filled in.
 */
public class KeepAliveSessionRequest extends IPMIRequest
{
	protected final byte authenticationType;
	protected int inSeqNum;
	protected final byte privilegeLevel;
	/**
	 * The caller's array is stored as given, so changing it before fillInData changes what is
	 * sent.
	 */
	protected final byte[] challengeString;

	public KeepAliveSessionRequest(final byte _authenticationType,
		final byte _privilegeLevel, final byte[] _challengeString)
	{
		// NetFn 06h (application request), command 3Ah
		super((byte) 6, (byte) 0, (byte) 58);
		this.authenticationType = _authenticationType;
		this.privilegeLevel = _privilegeLevel;
		this.challengeString = _challengeString;
	}

	/**
	 * If this is never called, inSeqNum keeps the int default 0 and that value is written.
	 */
	public void setSequenceNumber(final int _inSeqNum)
	{
		this.inSeqNum = _inSeqNum;
	}

	@Override
	public void fillInData(final byte[] data, final int offset)
	{
		data[offset + 0] = this.authenticationType;
		data[offset + 1] = this.privilegeLevel;
		// Exactly 16 bytes are copied, so the challenge array must hold at least 16 or arraycopy
		// throws IndexOutOfBoundsException.
		System.arraycopy(this.challengeString, 0, data, offset + 2, 16);
		// The sequence number occupies offsets 18 to 21, right after the challenge.
		IntelByteBuffer.WriteLONG(data, this.inSeqNum, offset + 18);
	}

	@Override
	public int getDataLength()
	{
		return 2 + 16 + 4;
	}
}
