package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.LANAlertDestinationAddress;
import com.ibm.util.debug.ASMLog;

/**
 * GetNetworkConfigResponse represents a 'response' from the service processor
 * to a get network configuration request.
 */
public class GetNetworkConfigResponse extends IPMIResponse
{
	public static GetNetworkConfigResponse getInstance(IPMIResponse genericResp) throws SPException
	{
		// Only NetFn 13 with command 2 is accepted. No length is checked, so each accessor relies
		// on responseData being long enough for its own field.
		if (genericResp.getNetFn() != 13 || genericResp.getCmd() != 2)
		{
			throw new CmdMismatchException();
		}
		GetNetworkConfigResponse resp = new GetNetworkConfigResponse(genericResp);
		// Command-specific codes are mapped before the base class handles the generic ones.
		resp.cmdSpecificCompletionCodeToException();
		return resp;

	}

	protected GetNetworkConfigResponse(IPMIResponse resp)
	{
		super(resp);
	}

	/**
	 * @see com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse#cmdSpecificCompletionCodeToException()
	 */
	public void cmdSpecificCompletionCodeToException() throws SPException
	{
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
		// Only 0x80 is mapped here. Every other code returns and is left to the base class.
		switch (code)
		{
			case COMPL_CODE_PARAM_UNSUPPORTED:
				ASMLog.warning.println("LIB - IPMI -- GetNetworkConfigResponse.completionCodeToException() parameter unsupported");
				throw new CmdUnsupportedException("parameter unsupported");

			default:
				return;
		}
	}

	/**
	 * Gets the SP's IPv4 address. The address is returned as an array of 4
	 * signed bytes in MSB order. E.g. 192.168.1.1 is {192,168,1,1}.
	 * 
	 * @return The IP address.
	 */
	public byte[] getIPAddress()
	{
		return readIPAddressAtOffset(OFFSET_IP_ADDRESS);
	}

	/**
	 * Returns a value representing the source of the IP address reported by 
	 * {@link #getIPAddress()}: 0 for a raw source of 1 or 3, 1 for a raw
	 * source of 2, and -1 otherwise.
	 * 
	 * @return The mapped source value.
	 */
	public byte getIPAddressSource()
	{
		//assume hardcoded response
		switch (this.responseData[responseOffset + OFFSET_IP_ADDRESS_SOURCE])
		{
			case 1:
				return IP_ADDRESS_SOURCE_UNSPEC;
			case 2:
				return 1;
			case 3:
				return IP_ADDRESS_SOURCE_UNSPEC;
			default:
				// Any other raw value, including 0 and 4, gives -1.
				return -1;
		}
	}

	/**
	 * Gets the SP's MAC address for its configured LAN address. The address
	 * is returned as an array of 6 bytes in MSB order. 
	 * 
	 * @return The MAC address.
	 */
	public byte[] getMACAddress()
	{
		return readMACAddressAtOffset(OFFSET_MAC_ADDRESS);
	}

	/**
	 * Returns the maximum number of alert destinations in the alert destination table.
	 * 
	 * @return The maximum number of destinations.
	 */
	public int getNumOfDestinations()
	{
		// Only the low four bits hold the count, so the result is 0 to 15.
		return (responseData[responseOffset + OFFSET_NUM_OF_DESTINATIONS] & MASK_NUM_OF_DESTINATIONS);
	}

	/**
	 * Gets the configured LAN alert destination at the previously selected destSelector.
	 * 
	 * @return The destination.
	 */
	public LANAlertDestinationAddress getDestinationAddress() throws SPException
	{
		LANAlertDestinationAddress destAddress = new LANAlertDestinationAddress();
		// The selector is the low nibble of offset 1 and the gateway selector is bit 0 of offset
		// 3. The format is the high nibble of offset 2 shifted down, so 0x10 gives format 1.
		destAddress.setDestSelector((byte) (responseData[responseOffset + OFFSET_DEST_ADDR_DEST_SELECT] & MASK_DEST_ADDR_DEST_SELECT));
		destAddress.setFormat((byte) ((responseData[responseOffset + OFFSET_DEST_ADDR_FORMAT] & MASK_DEST_ADDR_FORMAT) >>> SHIFT_DEST_ADDR_FORMAT));
		destAddress.setGatewaySelector((byte) (responseData[responseOffset + OFFSET_DEST_ADDR_GATEWAY_SELECT] & MASK_DEST_ADDR_GATEWAY_SELECT));
		// The address takes every byte from offset 4 to the end of responseData, so its length
		// follows the response rather than a fixed size. It is empty when the data ends exactly at
		// offset 4. Shorter data makes the array size negative and throws
		// NegativeArraySizeException.
		byte[] address = new byte[responseData.length - responseOffset - OFFSET_DEST_ADDR_ADDRESS];
		System.arraycopy(responseData, responseOffset + OFFSET_DEST_ADDR_ADDRESS, address, 0, address.length);
		destAddress.setAddress(address);
		return destAddress;
	}

	protected byte[] readIPAddressAtOffset(int offset)
	{
		// Copied on the first call and cached. Later calls ignore offset and return the same
		// array, so a caller's changes show in later results.
		if (ipaddress == null)
		{
			ipaddress = new byte[IP_ADDRESS_LENGTH];
			System.arraycopy(responseData, responseOffset + offset, ipaddress, 0, IP_ADDRESS_LENGTH);
		}
		return ipaddress;
	}

	protected byte[] readMACAddressAtOffset(int offset)
	{
		// Copied on the first call and cached. Later calls ignore offset and return the same
		// array.
		if (macaddress == null)
		{
			macaddress = new byte[MAC_ADDRESS_LENGTH];
			System.arraycopy(responseData, responseOffset + offset, macaddress, 0, MAC_ADDRESS_LENGTH);
		}
		return macaddress;
	}

	// Indicates the in-use IP address source for the service processor
	public static final byte IP_ADDRESS_SOURCE_UNSPEC = 0x00;
	public static final byte IP_ADDRESS_SOURCE_STATIC = 0x01;
	public static final byte IP_ADDRESS_SOURCE_DHCP = 0x02;
	public static final byte IP_ADDRESS_SOURCE_BIOS_OR_SW = 0x03;
	public static final byte IP_ADDRESS_SOURCE_OTHER = 0x04;

	// Indicates the destination address format
	public static final byte ADDRESS_FORMAT_IPV4_MAC = 0x00;

	private final String logPrefix = "GetNetworkConfigResponse: ";

	// Command specific completion codes
	public static final byte COMPL_CODE_PARAM_UNSUPPORTED = (byte) 0x80;

	// return data offsets
	protected static final int OFFSET_PARAMETER_REVISION = 0;
	/**
	 * The data offsets after 0 overlap because a response carries the data of the one parameter
	 * requested. Call only the accessors that match that parameter.
	 */
	protected static final int OFFSET_IP_ADDRESS = 1;
	protected static final int OFFSET_IP_ADDRESS_SOURCE = 1;
	protected static final int OFFSET_MAC_ADDRESS = 1;
	protected static final int OFFSET_NUM_OF_DESTINATIONS = 1;
	protected static final int MASK_NUM_OF_DESTINATIONS = 0x0F;
	protected static final int OFFSET_DEST_ADDR_DEST_SELECT = 1;
	protected static final int OFFSET_DEST_ADDR_FORMAT = 2;
	protected static final int OFFSET_DEST_ADDR_GATEWAY_SELECT = 3;
	protected static final int OFFSET_DEST_ADDR_ADDRESS = 4;
	protected static final int MASK_DEST_ADDR_DEST_SELECT = 0x0F;
	protected static final int MASK_DEST_ADDR_FORMAT = 0xF0;
	protected static final int SHIFT_DEST_ADDR_FORMAT = 4;
	protected static final int MASK_DEST_ADDR_GATEWAY_SELECT = 0x01;

	// Length of IP address array
	public static final int IP_ADDRESS_LENGTH = 4;

	// Length of MAC address array
	public static final int MAC_ADDRESS_LENGTH = 6;

	/**
	 * Filled lazily by the read methods on first use.
	 */
	protected byte[] ipaddress = null;
	protected byte[] macaddress = null;
}
