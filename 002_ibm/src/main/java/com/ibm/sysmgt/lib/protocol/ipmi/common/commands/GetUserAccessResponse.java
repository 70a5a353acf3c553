package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Fields are decoded on first use and then cached, using UNKNOWN to mark a value not yet read.
 */
public class GetUserAccessResponse extends IPMIResponse
{
	/*
	 * The offset values given here are to be used after adding responseOffset
	 */
	protected static final int OFFSET_MAX_NUM_USER_IDS = 0;
	protected static final int MASK_MAX_NUM_USER_IDS = 0x3F;
	protected static final int OFFSET_NUM_ENABLED_USER_IDS = 1;
	protected static final int MASK_NUM_ENABLED_USER_IDS = 0x3F;
	protected static final int OFFSET_CHANNEL_ACCESS = 3;
	protected static final int MASK_CALLBACK_ONLY = 0x40;
	protected static final int MASK_LINK_AUTHENTICATION = 0x20;
	protected static final int MASK_IPMI_MESSAGING = 0x10;
	protected static final int MASK_USER_PRIVILEGE_LIMIT = 0x0F;

	/**
	 * UNKNOWN cannot match a decoded value: the counts are masked to 0 to 63, and the privilege
	 * limit to 0 to 15, while (byte) -1 is 0xFF.
	 */
	protected final int UNKNOWN = -1;

	protected int maxNumUserIDs = UNKNOWN;
	protected int numEnabledUserIDs = UNKNOWN;
	protected byte userPrivilegeLimit = (byte) UNKNOWN;

	public static GetUserAccessResponse getInstance(
		final IPMIResponse genericResp)
						throws SPException
	{
		// NetFn 07h (application response), command 44h
		if ((genericResp.getNetFn() != 7)
				|| (genericResp.getCmd() != 68))
		{
			throw new CmdMismatchException();
		}

		final GetUserAccessResponse resp = new GetUserAccessResponse(genericResp);
		resp.cmdSpecificCompletionCodeToException();
		return resp;
	}

	protected GetUserAccessResponse(final IPMIResponse resp)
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
		// This command defines no codes of its own, so every code is left to the superclass.
		switch (code)
		{
			default:
				break;
		}
	}

	/**
	 * @return the maximum number of user IDs that this system supports
	 */
	public int getMaxNumUserIDs()
	{
		if (this.maxNumUserIDs == UNKNOWN)
		{
			// Only the low six bits count; for example 0xCA gives 0x0A, which is 10.
			this.maxNumUserIDs =
					this.responseData[this.responseOffset + OFFSET_MAX_NUM_USER_IDS] &
											MASK_MAX_NUM_USER_IDS;
		}
		return this.maxNumUserIDs;
	}

	/**
	 * @return the number of enabled user IDs
	 */
	public int getNumEnabledUserIDs()
	{
		if (this.numEnabledUserIDs == UNKNOWN)
		{
			this.numEnabledUserIDs =
					this.responseData[this.responseOffset + OFFSET_NUM_ENABLED_USER_IDS] &
											MASK_NUM_ENABLED_USER_IDS;
		}
		return this.numEnabledUserIDs;
	}

	/**
	 * @return true if user access is restricted to callback
	 */
	public boolean isRestrictedToCallback()
	{
		// In the channel access byte, bit 6 is callback-only, bit 5 is link authentication and bit
		// 4 is IPMI messaging.
		if ((this.responseData[this.responseOffset + OFFSET_CHANNEL_ACCESS] &
				MASK_CALLBACK_ONLY) == 0)
		{
			return false;
		}
		return true;
	}

	/**
	 * @return true if user is enabled for link authentication
	 */
	public boolean isEnabledForLinkAuth()
	{
		if ((this.responseData[this.responseOffset + OFFSET_CHANNEL_ACCESS] &
				MASK_LINK_AUTHENTICATION) == 0)
		{
			return false;
		}
		return true;
	}

	/**
	 * @return true if user is enabled for ipmi messaging
	 */
	public boolean isEnabledForIPMIMessaging()
	{
		if ((this.responseData[this.responseOffset + OFFSET_CHANNEL_ACCESS] &
				MASK_IPMI_MESSAGING) == 0)
		{
			return false;
		}
		return true;
	}

	/**
	 * @return the user privilege limit (low four bits of the channel access byte)
	 */
	public byte getUserPrivilegeLimit()
	{
		if (this.userPrivilegeLimit == UNKNOWN)
		{
			this.userPrivilegeLimit =
					(byte) (this.responseData[this.responseOffset + OFFSET_CHANNEL_ACCESS] &
										MASK_USER_PRIVILEGE_LIMIT);
		}
		return this.userPrivilegeLimit;
	}
}
