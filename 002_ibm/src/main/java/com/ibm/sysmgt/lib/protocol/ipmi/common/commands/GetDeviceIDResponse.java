package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * GetDeviceIDResponse represents a "response" to the Get Device ID IPMI
 * command.
 */
public class GetDeviceIDResponse extends IPMIResponse
{
	/**
	 * Creates a valid GetDeviceIDResponse from an IPMIResponse.
	 * 
	 * @param genericResp The generic response to convert.
	 * @return A validly-typed response.
	 * @throws SPException If the generic response is not a kind of response to
	 *             this request.
	 */
	public static GetDeviceIDResponse getInstance(IPMIResponse genericResp) throws SPException
	{
		// Only NetFn 7 with command 1 is accepted. A mismatch throws before any data is
		// interpreted.
		if (genericResp.getNetFn() != 7 || genericResp.getCmd() != 1)
		{
			throw new CmdMismatchException();
		}
		GetDeviceIDResponse resp = new GetDeviceIDResponse(genericResp);
		resp.cmdSpecificCompletionCodeToException();
		int respLength = genericResp.getResponseLength();
		// The completion code is converted first, so an error code is reported as its own
		// exception rather than as a short length.
		if (respLength < LENGTH_DATA_MIN)
		{
			throw new CmdInvalidException("invalid response length: " + respLength);
		}
		return resp;
	}

	// offsets of the response data fields, relative to responseOffset
	protected static final int OFFSET_DEVICE_ID = 0;
	protected static final int OFFSET_DEVICE_REV = 1;
	protected static final int OFFSET_FW_REV1 = 2;
	protected static final int OFFSET_FW_REV2 = 3;
	protected static final int OFFSET_IPMI_VERSION = 4;
	protected static final int OFFSET_DEVICE_SUPPORT = 5;
	protected static final int OFFSET_MFG_ID = 6;
	protected static final int OFFSET_PRODUCT_ID = 9;
	protected static final int OFFSET_AUX_FW_REV = 11;

	/**
	 * 11 covers offsets 0 to 10, with the product ID's two bytes ending at 10. The auxiliary
	 * firmware revision at offset 11 is not required, and nothing here reads it.
	 */
	protected static final int LENGTH_DATA_MIN = OFFSET_PRODUCT_ID + 2;

	/**
	 * The version byte carries the major number in the low nibble and the minor number in the high
	 * nibble, which matches the comparison in isIPMIVersionAtLeast. So 0x51 is 1.5 and 0x02 is
	 * 2.0.
	 */
	public static final byte IPMI_VERSION_1_5 = 0x51;
	public static final byte IPMI_VERSION_2_0 = 0x02;

	/**
	 * Creates a GetDeviceIDResponse.
	 * 
	 * @param resp The response to convert.
	 */
	public GetDeviceIDResponse(IPMIResponse resp)
	{
		super(resp);
	}

	/**
	 * @see com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse#cmdSpecificCompletionCodeToException()
	 */
	public void cmdSpecificCompletionCodeToException() throws SPException
	{
		// from command SPECIFIC completion codes
		completionCodeToException(getCompletionCode());
		super.cmdSpecificCompletionCodeToException();
	}

	/**
	 * Converts from a completion code to a legal exception.
	 * 
	 * @param code The code to convert.
	 * @throws SPException A corresponding exception derived from
	 *             {@link SPException}.
	 */
	public static void completionCodeToException(byte code) throws SPException
	{
		// if there are any completion codes specific to this command message
		//     add a 'case' statement for each completion code that will represent
		//     and error condition
	}

	/**
	 * Returns the IPMI version reported by the SP
	 * 
	 * @return The version, from {@link #IPMI_VERSION_1_5} or
	 *         {@link #IPMI_VERSION_2_0}
	 */
	public byte getIPMIVersion()
	{
		return responseData[responseOffset + OFFSET_IPMI_VERSION];
	}

	/*
	 * returns whether the SP is at least a certain minimum IPMI version.
	 * 
	 */
	public boolean isIPMIVersionAtLeast(byte minVersion)
	{
		byte version = getIPMIVersion();
		// The low nibble is compared first as the more significant part. For example, 0x02 against
		// 0x51 is true because 2 > 1, and 0x51 against 0x02 is false.
		if ((version & 0x0F) > (minVersion & 0x0F) || ((version & 0x0F) == (minVersion & 0x0F) && (version & 0xF0) >= (minVersion & 0xF0)))
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns the ID number of the enterprise that manufactured the
	 * responding SP, assigned by IANA.
	 * 
	 * @return The ID.
	 */
	public int getManufacturerID()
	{
		int offset = responseOffset + OFFSET_MFG_ID;
		// The three bytes are least significant first. Masking each promoted byte removes sign
		// extension. For example, 0xA2, 0x02, 0x00 gives 0x0002A2.
		return (0x000000ff & (int) responseData[offset])
			| (0x0000ff00 & ((int) responseData[offset + 1]) << 8)
			| (0x00ff0000 & ((int) responseData[offset + 2]) << 16);
	}

	/**
	 * Returns the current major firmware revision of the responding SP.
	 * 
	 * @return The revision.
	 */
	public byte getMajorFirmwareRevision()
	{
		// Bit 7 is cleared and only the low seven bits form the revision, so 0x83 gives 3.
		return (byte) (responseData[responseOffset + OFFSET_FW_REV1] & 0x7F);
	}

	/**
	 * Returns the current minor firmware revision of the responding SP, as a
	 * decimal quantity (not BCD as reported in the actual message).
	 * 
	 * @return The revision.
	 */
	public byte getMinorFirmwareRevision()
	{
		byte bcdEncoded = responseData[responseOffset + OFFSET_FW_REV2];
		// Each nibble is one BCD digit, so 0x25 gives 2*10+5 = 25. Nibbles above 9 are not
		// rejected.
		return (byte) ((((bcdEncoded >> 4) & 0x0f) * 10) + ((bcdEncoded) & 0x0f));
	}

	/**
	 * Returns the product ID assigned by the manufacturer.
	 * 
	 * @return The ID.
	 */
	public int getProductID()
	{
		int offset = responseOffset + OFFSET_PRODUCT_ID;
		// Two bytes, low byte first: 0x34, 0x12 gives 0x1234.
		return (0x000000ff & (int) responseData[offset]) | (0x0000ff00 & ((int) responseData[offset + 1]) << 8);
	}
}
