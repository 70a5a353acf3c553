package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CommAccessException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;

/**
 * Decodes the reply to the session challenge command: a four-byte temporary session ID followed by
 * a 16-byte challenge. getInstance checks the NetFn/command pair and, on success, the exact
 * 20-byte length. It then runs the completion code checks, which turn this command's codes 0x81
 * and 0x82 into CommAccessException before the inherited handling. The getters decode lazily and
 * cache the results in fields.
 */
public class GetSessionChallengeResponse extends IPMIResponse
{
	public static final byte COMPL_CODE_INVALID_USERNAME = (byte) 0x81;
	/*
	 * Cannot generate challenge strings because a username is required for
	 * authentication
	 */
	public static final byte COMPL_CODE_NULL_USERNAME_DISABLED = (byte) 0x82;

	protected static final int LENGTH_DATA = 20;
	protected static final int OFFSET_SESSION_ID = 0; // 32bits
	protected static final int OFFSET_CHALLENGE_STRING = 4; // 16bytes

	/**
	 * -1 marks "not yet read"; an ID whose bytes read as -1 is simply decoded again on each call.
	 */
	protected int temporarySessionID = -1;
	protected byte[] challengeString = null;

	public static GetSessionChallengeResponse getInstance(
		final IPMIResponse genericResp)
						throws SPException
	{
		// NetFn 07h (application response), command 39h
		if ((genericResp.getNetFn() != 7)
				|| (genericResp.getCmd() != 57))
		{
			throw new CmdMismatchException();
		}

		if (genericResp.getCompletionCode() == 0)
		{
			if (genericResp.getResponseLength() != LENGTH_DATA)
			{
				throw new CmdInvalidException(
						"GetSessionChallengeResponse() invalid response length");
			}
		}

		final GetSessionChallengeResponse resp =
			new GetSessionChallengeResponse(genericResp);
		resp.cmdSpecificCompletionCodeToException();
		return resp;

	}

	protected GetSessionChallengeResponse(final IPMIResponse resp)
	{
		super(resp);
	}

	public byte[] getChallengeString()
	{
		// The same 16-byte array is handed back on every call, so a change made by one caller
		// shows in later calls.
		if (this.challengeString == null)
		{
			this.challengeString = new byte[16];
			System.arraycopy(this.responseData, this.responseOffset +
												OFFSET_CHALLENGE_STRING,
				this.challengeString, 0, 16);
		}
		return this.challengeString;
	}

	public int getSessionID()
	{
		if (this.temporarySessionID == -1)
		{
			// Reads the four bytes at offset 0 through IntelByteBuffer.ReadLONG.
			this.temporarySessionID = IntelByteBuffer.ReadLONG(this.responseData,
				this.responseOffset + OFFSET_SESSION_ID);
		}
		return this.temporarySessionID;
	}

	@Override
	public void cmdSpecificCompletionCodeToException()
						throws SPException
	{
		final byte code = getCompletionCode();
		// The command's own codes are checked first, so 0x81 and 0x82 raise their access messages
		// before the generic handling sees them.
		completionCodeToException(code);
		super.cmdSpecificCompletionCodeToException();
	}

	/**
	 * This method allows this class of command to
	 * be used along with other commands
	 */
	public static void completionCodeToException(final byte code)
						throws SPException
	{
		switch (code)
		{
			case COMPL_CODE_INVALID_USERNAME:
				throw new CommAccessException("invalid username");
			case COMPL_CODE_NULL_USERNAME_DISABLED:
				throw new CommAccessException("username required");
			// Any other code, 0 included, passes through without an exception.
			default:
				break;
		}
	}

}
