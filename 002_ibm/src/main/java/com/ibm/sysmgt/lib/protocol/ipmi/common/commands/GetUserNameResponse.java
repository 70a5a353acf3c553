package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;

/**
 * Decodes the reply to the user name command. getInstance checks for NetFn 07h and command 46h,
 * then runs the completion code checks. This command's own switch only hits default, so every code
 * goes on to the inherited handling. getUserName reads the name string once and caches it.
 */
public class GetUserNameResponse extends IPMIResponse
{
	protected static final int OFFSET_USERNAME = 0;

	/**
	 * null marks "not yet read"; once set, later calls return the same String.
	 */
	protected String userName = null;

	public static GetUserNameResponse getInstance(final IPMIResponse genericResp)
				throws SPException
	{
		// NetFn 07h (application response), command 46h
		if ((genericResp.getNetFn() != 7)
				|| (genericResp.getCmd() != 70))
		{
			throw new CmdMismatchException();
		}

		// No length check is made here, so a successful reply is taken as it stands; the name is
		// only read when getUserName is called.
		final GetUserNameResponse resp = new GetUserNameResponse(genericResp);
		resp.cmdSpecificCompletionCodeToException();
		return resp;

	}

	protected GetUserNameResponse(final IPMIResponse resp)
	{
		super(resp);
	}

	@Override
	public void cmdSpecificCompletionCodeToException()
						throws SPException
	{
		completionCodeToException(getCompletionCode());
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
			default:
				break;
		}
	}

	public String getUserName()
	{
		// Reads a zero-ended ASCII string from data offset 0, taking at most 16 bytes.
		if (this.userName == null)
		{
			// the user name field holds at most 16 characters
			this.userName =
					IntelByteBuffer.ReadASCIIZ(this.responseData, this.responseOffset +
											OFFSET_USERNAME, 16);
		}
		return this.userName;
	}
}
