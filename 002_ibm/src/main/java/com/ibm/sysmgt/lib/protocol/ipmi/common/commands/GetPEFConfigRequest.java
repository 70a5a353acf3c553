package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * GetPEFConfigRequest represents a command to get the Platform Event Filtering (PEF)
 * Configuration of the BMC/Service Processor
 */
public class GetPEFConfigRequest extends IPMIRequest
{

	/**
	 * Create a new Get PEF Config Request
	 * 
	 * @param parameter
	 */
	public GetPEFConfigRequest(byte parameter)
	{
		// Both selectors default to 0 for parameters that have no sets or blocks.
		super((byte) 4, (byte) 0, (byte) 0x13);
		this.parameter = parameter;
		this.setSelector = 0;
		this.blockSelector = 0;
	}

	/**
	 * Create a new GetPEFConfigRequest using all data fields.
	 * 
	 * @param parameter
	 * @param setSelector
	 * @param blockSelector
	 */
	public GetPEFConfigRequest(byte parameter, byte setSelector, byte blockSelector)
	{
		super((byte) 4, (byte) 0, (byte) 0x13);
		this.parameter = parameter;
		this.setSelector = setSelector;
		this.blockSelector = blockSelector;
	}

	/**
	 * @see com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest#getDataLength()
	 */
	public int getDataLength()
	{
		// Always three bytes, whichever constructor was used.
		return LENGTH_DATA;
	}

	/**
	 * @see com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest#fillInData(byte[], int)
	 */
	public void fillInData(byte dataBytes[], int offset)
	{
		// The caller's buffer must hold at least offset + LENGTH_DATA bytes.
		dataBytes[offset + OFFSET_PARAMETER] = parameter;
		dataBytes[offset + OFFSET_SET_SELECTOR] = setSelector;
		dataBytes[offset + OFFSET_BLOCK_SELECTOR] = blockSelector;
	}

	/**
	 * Unlike the network configuration request there is no channel byte, so the parameter comes
	 * first at offset 0.
	 */
	public static final int OFFSET_PARAMETER = 0;
	public static final int OFFSET_SET_SELECTOR = 1;
	public static final int OFFSET_BLOCK_SELECTOR = 2;
	public static final int LENGTH_DATA = 3;

	// parameter to get
	protected final byte parameter;
	// used to access data blocks in configuration parameter
	protected final byte setSelector;
	// used in conjunction with a specific parameter to select which data block
	// is being requested
	protected final byte blockSelector;
}
