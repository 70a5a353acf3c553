package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

/**
 * Each parameter-specific accessor first checks the parameter selector in byte 1 and throws
 * DataInvalidException if it is flagged invalid or is not the expected parameter.
 */
public class GetSysBootOptionsResponse extends IPMIResponse
{
	private final String logPrefix = "GetSysBootOptionsResponse: ";

	/**
	 * Returned when the bmc doesn't support the input parameter.
	 */
	public static final byte COMPL_CODE_PARAM_UNSUPPORTED = (byte) 0x80;

	/* The offset values given here are to be used after adding responseOffset */
	protected static final int OFFSET_PARAMETER_REVISION = 0;
	protected static final int OFFSET_PARAMETER_VALID = 1;
	protected static final int OFFSET_DATA1 = 2;
	protected static final int OFFSET_DATA2 = 3;
	protected static final int OFFSET_DATA3 = 4;

	/**
	 * Byte 1 carries the parameter selector in its low 7 bits and a flag in bit 7; for example
	 * 0x85 gives selector 5 and is not valid.
	 */
	protected static final byte MASK_PARAMETER_VALID = (byte) 0x80;
	protected static final byte MASK_PARAMETER_SELECTOR = (byte) 0x7F;

	protected static final byte MASK_SET_STATUS = 0x03;
	protected static final byte MASK_SERVICE_SCAN = 0x03;

	protected static final byte MASK_BOOT_FLAG_VALID = (byte) 0x80;
	protected static final byte MASK_FORCE_PXE_BOOT = 0x04;

	public static GetSysBootOptionsResponse getInstance(final IPMIResponse genericResp)
				throws SPException
	{
		// NetFn 01h (chassis response), command 09h
		if ((genericResp.getNetFn() != 1) ||
			(genericResp.getCmd() != 9))
		{
			throw new CmdMismatchException();
		}

		GetSysBootOptionsResponse resp = new GetSysBootOptionsResponse(genericResp);
		resp.cmdSpecificCompletionCodeToException();
		return resp;

	}

	protected GetSysBootOptionsResponse(final IPMIResponse resp)
	{
		super(resp);
	}

	@Override
	public void cmdSpecificCompletionCodeToException()
						throws SPException
	{
		GetNetworkConfigResponse.completionCodeToException(getCompletionCode());
		super.cmdSpecificCompletionCodeToException();
	}

	/**
	 * This method allows this class of command to
	 * be used along with other commands
	 */
	public static void completionCodeToException(final byte code)
					throws SPException
	{
		// 0x80 becomes CmdUnsupportedException; every other code returns without throwing.
		switch (code)
		{
			case COMPL_CODE_PARAM_UNSUPPORTED:
				ASMLog.warning.println("LIB - IPMI -- GetNetworkConfigResponse.completionCodeToException() parameter unsupported");
				throw new CmdUnsupportedException("parameter unsupported");

			default:
				break;
		}
	}

	/**
	 * @return true if the response is for a parameter that is supported
	 */
	public boolean isParameterValid()
	{
		// returns true only if bit 7 is clear
		return ((this.responseData[this.responseOffset + OFFSET_PARAMETER_VALID] & ~MASK_PARAMETER_SELECTOR) == 0);
	}

	/**
	 * @return the unmasked parameter selector sent in the response
	 */
	public byte getParameterSelector()
	{
		final byte parameterSelector =
				(byte) (this.responseData[this.responseOffset + OFFSET_PARAMETER_VALID] & MASK_PARAMETER_SELECTOR);
		return parameterSelector;
	}

	/**
	 * @return true if parameter 0 is valid and the set is complete
	 */
	public boolean isSetComplete()
					throws SPException
	{
		if (!isParameterValid() || (getParameterSelector() != 0))
		{
			throw new DataInvalidException("parameter(" + getParameterSelector() +
											" is not valid or is not 0");
		}

		// Only the low two bits of data 1 count: 0 is complete and 1 is in progress, so 2 or 3
		// makes both isSetComplete and isSetInProgress false.
		return (getData(OFFSET_DATA1, MASK_SET_STATUS) == 0);
	}

	/**
	 * @return true if parameter 0 is valid and the set is in progress
	 */
	public boolean isSetInProgress()
					throws SPException
	{
		if (!isParameterValid() || (getParameterSelector() != 0))
		{
			throw new DataInvalidException("parameter(" + getParameterSelector() +
											" is not valid or is not 0");
		}

		return (getData(OFFSET_DATA1, MASK_SET_STATUS) == 1);
	}

	/**
	 * @return the service partition selector from parameter 1
	 */
	public int getServicePartitionSelector()
					throws SPException
	{
		if (!isParameterValid() || (getParameterSelector() != 1))
		{
			throw new DataInvalidException("parameter(" + getParameterSelector() +
											") is not valid or is not 1");
		}

		// The raw byte is widened with its sign, so 0x80 is returned as -128.
		return getData(OFFSET_DATA1);
	}

	/**
	 * @return 0 if the scan is complete
	 */
	public byte getServicePartitionScan()
					throws SPException
	{
		if (!isParameterValid() || (getParameterSelector() != 2))
		{
			throw new DataInvalidException("parameter(" + getParameterSelector() +
											") is not valid or is not 2");
		}

		// Only the low two bits of data 1 are returned, giving 0 to 3.
		return getData(OFFSET_DATA1, MASK_SERVICE_SCAN);
	}

	/**
	 * @param mask
	 *            the mask corresponds to one bit to be tested
	 * @return true if all bits of the given <code>mask</code> are set
	 */
	public boolean isBootFlgValidCleared(final byte mask)
					throws SPException
	{
		final int parameter = 3;
		if (!isParameterValid() || (getParameterSelector() != parameter))
		{
			throw new DataInvalidException("parameter(" + getParameterSelector() +
											") is not valid or is not " +
											parameter);
		}

		// A multi-bit mask returns true only if every one of its bits is set.
		return ((getData(OFFSET_DATA1) & mask) == mask);
	}

	/**
	 * @return true if parameter 5 is supported and the boot flag valid bit is set
	 */
	public boolean isBootFlagValidSet()
					throws SPException
	{
		final int parameter = 5;
		if (!isParameterValid() || (getParameterSelector() != parameter))
		{
			throw new DataInvalidException("parameter(" + getParameterSelector() +
											") is not valid or is not " +
											parameter);
		}

		// Both sides are sign-extended, so bit 7 alone decides the result; for example 0xC0 &
		// ~0x7F gives 0x80, which equals MASK_BOOT_FLAG_VALID.
		return ((getData(OFFSET_DATA1) & ~(MASK_PARAMETER_SELECTOR)) ==
				MASK_BOOT_FLAG_VALID);
	}

	/**
	 * @return true if parameter 5 is supported and pxe boot flag is set
	 */
	public boolean isForcePXEBootSet()
					throws SPException
	{
		final int parameter = 5;
		if (!isParameterValid() || (getParameterSelector() != parameter))
		{
			throw new DataInvalidException("parameter(" + getParameterSelector() +
											") is not valid or is not " +
											parameter);
		}

		// The PXE flag is bit 2 of data 2.
		return ((getData(OFFSET_DATA2) & MASK_FORCE_PXE_BOOT) ==
				MASK_FORCE_PXE_BOOT);
	}

	/**
	 * offset is one of the OFFSET_ constants and is added to responseOffset here.
	 */
	protected byte getData(final int offset)
	{
		return this.responseData[this.responseOffset + offset];
	}

	protected byte getData(final int offset, final byte mask)
	{
		return (byte) (this.responseData[this.responseOffset + offset] & mask);
	}

}
