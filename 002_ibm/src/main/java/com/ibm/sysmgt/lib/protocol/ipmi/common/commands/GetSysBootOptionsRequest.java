package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Builds the request for system boot options. Three selector bytes are written in order: the
 * parameter, the set selector and the block selector. Both constructors set the same NetFn (00h)
 * and command (09h). The one-argument form leaves set and block at 0.
 */
public class GetSysBootOptionsRequest extends IPMIRequest
{
	public static final int OFFSET_PARAMETER_SELECTOR = 0;
	public static final int OFFSET_SET_SELECTOR = 1;
	public static final int OFFSET_BLOCK_SELECTOR = 2;

	public static final int LENGTH_DATA = 3;

	protected final byte parameterSelector;
	protected final byte setSelector;
	protected final byte blockSelector;

	public GetSysBootOptionsRequest(final byte parameter)
	{
		// NetFn 00h (chassis request), command 09h
		super((byte) 0, (byte) 0, (byte) 9);
		// The fields are final, so each selector is fixed when the request is built.
		this.parameterSelector = parameter;
		this.setSelector = 0;
		this.blockSelector = 0;
	}

	public GetSysBootOptionsRequest(final byte parameter, final byte setSel, final byte blockSel)
	{
		super((byte) 0, (byte) 0, (byte) 9);
		this.parameterSelector = parameter;
		this.setSelector = setSel;
		this.blockSelector = blockSel;
	}

	@Override
	public int getDataLength()
	{
		return LENGTH_DATA;
	}

	@Override
	public void fillInData(final byte[] data, final int offset)
	{
		// Each selector goes to its own offset past the caller's offset, giving a 3-byte body.
		data[offset + OFFSET_PARAMETER_SELECTOR] = this.parameterSelector;
		data[offset + OFFSET_SET_SELECTOR] = this.setSelector;
		data[offset + OFFSET_BLOCK_SELECTOR] = this.blockSelector;
	}
}
