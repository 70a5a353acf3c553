package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * GetNetworkConfigRequest represents a "request" sent to get the network configuration
 * of the service processor.
 */
public class GetNetworkConfigRequest extends IPMIRequest
{
	public static final int OFFSET_CHANNEL_NUMBER = 0;
	public static final int OFFSET_PARAMETER = 1;
	public static final int OFFSET_SET_SELECTOR = 2;
	public static final int OFFSET_BLOCK_SELECTOR = 3;
	public static final int LENGTH_DATA = 4;

	/**
	 * Create a new Get Network Config Request
	 * 
	 * @param channel
	 * @param parameter
	 */
	public GetNetworkConfigRequest(byte channel, byte parameter)
	{
		// GetNetworkConfigResponse.getInstance accepts only NetFn 13 with command 2, so these
		// constructor values must stay consistent with it.
		super((byte) 12, (byte) 0, (byte) 0x02);
		this.channel = channel;
		this.parameter = parameter;

		//default values for setSelector and blockSelector
		this.setSelector = 0;
		this.blockSelector = 0;
	}

	/**
	 * Create a new GetNetworkConfigRequest using all data fields.
	 * 
	 * @param channel
	 * @param parameter
	 * @param setSelector
	 * @param blockSelector
	 */
	public GetNetworkConfigRequest(byte channel, byte parameter, byte setSelector, byte blockSelector)
	{
		super((byte) 12, (byte) 0, (byte) 0x02);
		this.channel = channel;
		this.parameter = parameter;
		this.setSelector = setSelector;
		this.blockSelector = blockSelector;
	}

	/**
	 * @see com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest#getDataLength()
	 */
	public int getDataLength()
	{
		// Always four bytes, whichever constructor was used, because fillInData writes all four
		// fields.
		return LENGTH_DATA;
	}

	/**
	 * @see com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest#fillInData(byte[], int)
	 */
	public void fillInData(byte dataBytes[], int offset)
	{
		// The caller's buffer must hold at least offset + LENGTH_DATA bytes.
		dataBytes[offset + OFFSET_CHANNEL_NUMBER] = channel;
		dataBytes[offset + OFFSET_PARAMETER] = parameter;
		dataBytes[offset + OFFSET_SET_SELECTOR] = setSelector;
		dataBytes[offset + OFFSET_BLOCK_SELECTOR] = blockSelector;
	}

	// the channel to query
	protected final byte channel;
	// the parameter to get
	protected final byte parameter;
	// used to access data blocks in configuration parameter
	protected final byte setSelector;
	// blockSelector is used in conjunction with a specific parameter
	//  to select which data block is being requested
	protected final byte blockSelector;
}
