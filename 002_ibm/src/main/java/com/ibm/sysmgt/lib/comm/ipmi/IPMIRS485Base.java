package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.dotcommand.DeviceTableEntry;
import com.ibm.sysmgt.lib.comm.dotcommand.RS485Base;
import com.ibm.sysmgt.lib.exception.ResultFormatException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

/**
 * IPMI to a BMC on the management module's RS-485 bus (a blade's BMC): each request goes as an
 * IPMB message (rsAddr, NetFn/LUN, checksum, rqAddr, rqSeq/LUN, command, data, checksum) through
 * the parent session's RS-485 pass-through, and the answer is the IPMB response message. The bus
 * member (device table entry) is the destination selected on the RS-485 session.
 */
public class IPMIRS485Base extends RS485Base implements IPMICommProvider
{
	/** Requester address of the management module on the IPMB. */
	protected static final int REQUESTER_ADDRESS = 0x81;

	private int nextRqSeq = 0;

	public IPMIRS485Base(DCCommSession _parentSession)
	{
		super(_parentSession);
	}

	/** The bus member this connection talks to. */
	public DeviceTableEntry getDeviceTableEntry()
	{
		return targetEntry;
	}

	public byte getManagementHardwareFamily()
	{
		return AbstractIPMIBase.MGMT_HW_FAMILY_IPMI;
	}

	protected static int checksum(byte[] b, int off, int len)
	{
		int sum = 0;
		for (int i = 0; i < len; i++)
		{
			sum += b[off + i];
		}
		return (-sum) & 0xFF;
	}

	public IPMIResponse sendRequest(IPMIRequest req) throws SPException
	{
		int rqSeq;
		synchronized (this)
		{
			nextRqSeq = (nextRqSeq + 1) & 0x3F;
			rqSeq = nextRqSeq;
		}
		byte[] m = new byte[7 + req.getDataLength()];
		m[0] = req.getRsAddr();
		m[1] = req.getMungedNetFNLun();
		m[2] = (byte) checksum(m, 0, 2);
		m[3] = (byte) REQUESTER_ADDRESS;
		m[4] = (byte) (rqSeq << 2);
		m[5] = req.getCmd();
		req.fillInData(m, 6);
		m[m.length - 1] = (byte) checksum(m, 3, m.length - 4);

		byte[] r = sendCommand(m);
		if (r == null || r.length < 8 || checksum(r, 0, 3) != 0 || checksum(r, 3, r.length - 3) != 0)
		{
			throw new ResultFormatException("IPMIRS485Base.sendRequest() malformed IPMB response");
		}
		return IPMIResponse.getInstance(r[3], (byte) ((r[1] & 0xFF) >> 2), (byte) (r[4] & 0x03), r[5], r[6],
			r, 7, r.length - 8);
	}

	public IPMIResponse[] sendRequest(IPMIRequest[] req, SPException[] exc)
	{
		IPMIResponse[] resp = new IPMIResponse[req.length];
		for (int i = 0; i < req.length; i++)
		{
			try
			{
				resp[i] = sendRequest(req[i]);
			}
			catch (SPException spx)
			{
				exc[i] = spx;
			}
		}
		return resp;
	}
}
