package com.ibm.sysmgt.lib.protocol.ipmi.common.system;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChassisStatusRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChassisStatusResponse;
import com.ibm.sysmgt.lib.system.SystemStatisticsProviderInterface;
import com.ibm.util.IntelByteBuffer;

/**
 * System statistics read from an IPMI BMC: the power state (Get Chassis Status) and the
 * power-on hours (Get POH Counter). A BMC keeps no restart count.
 */
public class IPMISystemStatisticsProvider implements SystemStatisticsProviderInterface
{
	protected final IPMICommSession session;

	public IPMISystemStatisticsProvider( IPMICommSession _session )
	{
		session = _session;
	}

	protected GetChassisStatusResponse getChassisStatus() throws SPException
	{
		return GetChassisStatusResponse.getInstance(
			session.getProvider().sendRequest( new GetChassisStatusRequest() ) );
	}

	/**
	 * The current power state byte of Get Chassis Status (bit 0 = power on).
	 */
	public byte currentState() throws SPException
	{
		return getChassisStatus().getResponseData()[0];
	}

	public boolean powerOn() throws SPException
	{
		return getChassisStatus().getPowerOn();
	}

	/**
	 * Get POH Counter (chassis, command 0Fh): minutes per count and the 4-byte counter.
	 */
	public int powerOnHours() throws SPException
	{
		IPMIResponse resp = session.getProvider().sendRequest(
			new IPMIRequest( (byte) 0x00, (byte) 0, (byte) 0x0F ) );
		resp.cmdSpecificCompletionCodeToException();
		if ( resp.getResponseLength() < 5 )
		{
			throw new CmdInvalidException( "Get POH Counter: invalid response length" );
		}
		byte[] data = resp.getResponseData();
		long minutes = ( data[0] & 0xFFL ) * IntelByteBuffer.ReadULONG( data, 1 );
		return (int) ( minutes / 60 );
	}

	public int restartCount() throws SPException
	{
		throw new CmdUnsupportedException( "IPMI BMCs keep no restart count" );
	}
}
