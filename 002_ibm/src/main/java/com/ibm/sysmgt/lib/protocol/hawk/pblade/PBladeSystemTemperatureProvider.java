/*
 * Keeps the BladeRunner temperature readings but refuses the BEM temperature and its thresholds.
 * Both throw CmdUnsupportedException on every call, so callers must treat BEM data as absent.
 */
package com.ibm.sysmgt.lib.protocol.hawk.pblade;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.BladeRunnerSystemTemperatureProvider;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;

public class PBladeSystemTemperatureProvider
	extends BladeRunnerSystemTemperatureProvider
{
	/**
	 * CONSTRUCTOR
	 */
	public PBladeSystemTemperatureProvider(CommSession session)
	{
		super(session);
	}
	
	public double BEMTemperature() throws SPException
	{
	    throw new CmdUnsupportedException();
	}
	
	public TemperatureThresholds BEMTemperatureThresholds() throws SPException
	{
	    throw new CmdUnsupportedException();
	}
}
