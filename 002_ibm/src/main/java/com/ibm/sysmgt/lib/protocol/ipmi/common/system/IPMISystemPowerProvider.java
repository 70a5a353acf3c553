/*
 * Turns three power actions into Chassis Control requests through the chassisControl helper, which
 * sends the request on the session's provider and checks the reply. Every timed, delayed or
 * held-CPU power-on method throws CmdUnsupportedException without contacting the BMC.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ChassisControlRequest;
import com.ibm.sysmgt.lib.system.power.SystemPowerProviderInterface;

import java.util.Calendar;

/**
 * Power control of the system through an IPMI BMC (Chassis Control): power on, power off at
 * once, and power off with an orderly shutdown. IPMI has no timed or delayed power-on.
 */
public class IPMISystemPowerProvider implements SystemPowerProviderInterface
{
	protected final IPMICommSession session;

	public IPMISystemPowerProvider( IPMICommSession _session )
	{
		session = _session;
	}

	/**
	 * The reply's NetFn and command are checked before its completion code, so the code examined
	 * belongs to a Chassis Control reply. True comes back only when both checks return without
	 * throwing, so callers never see false.
	 */
	protected boolean chassisControl( byte option ) throws SPException
	{
		IPMIResponse resp = session.getProvider().sendRequest( new ChassisControlRequest( option ) );
		// NetFn 01h (chassis response), command 02h
		if ( resp.getNetFn() != 0x01 || resp.getCmd() != 0x02 )
		{
			throw new CmdMismatchException();
		}
		resp.cmdSpecificCompletionCodeToException();
		return true;
	}

	public boolean wSPPowerOnNow() throws SPException
	{
		return chassisControl( ChassisControlRequest.POWER_OPT_ON );
	}

	public boolean wSPPowerOffNow() throws SPException
	{
		// Power-off now maps to POWER_OPT_HARDSHUTDOWN and power-off with shutdown to
		// POWER_OPT_SOFTSHUTDOWN; swapping the options would swap which action each caller gets.
		return chassisControl( ChassisControlRequest.POWER_OPT_HARDSHUTDOWN );
	}

	public boolean wSPPowerOffWithShutdown() throws SPException
	{
		return chassisControl( ChassisControlRequest.POWER_OPT_SOFTSHUTDOWN );
	}

	/**
	 * Each method from here on rejects the call without sending anything, whatever its argument; a
	 * null Calendar or any minute count gets the same exception.
	 */
	public boolean clearSPPowerOnTime() throws SPException
	{
		throw new CmdUnsupportedException( "no timed power-on over IPMI" );
	}

	public int rSPPowerOffDelay() throws SPException
	{
		throw new CmdUnsupportedException( "no power-off delay over IPMI" );
	}

	public Calendar rSPPowerOnTime() throws SPException
	{
		throw new CmdUnsupportedException( "no timed power-on over IPMI" );
	}

	public boolean wSPPowerOnDate( Calendar c ) throws SPException
	{
		throw new CmdUnsupportedException( "no timed power-on over IPMI" );
	}

	public boolean wSPPowerOnHoldCPU() throws SPException
	{
		throw new CmdUnsupportedException( "no power-on with held CPU over IPMI" );
	}

	public boolean wSPPowerOnTime( Calendar c ) throws SPException
	{
		throw new CmdUnsupportedException( "no timed power-on over IPMI" );
	}

	public boolean wSPPowerOnWithDelay( int numberOfMinutes ) throws SPException
	{
		throw new CmdUnsupportedException( "no delayed power-on over IPMI" );
	}
}
