package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerAlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerMsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemTemperatureProvider;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;

/**
 * Temperature readings for BladeRunner blades. Ambient temperature is unsupported, and only BEM
 * readings and thresholds come from the remote system.
 */
public class BladeRunnerSystemTemperatureProvider extends HawkSystemTemperatureProvider {

	/**
	 * Initializes a new instance of the BladeRunnerSystemTemperatureProvider class with the RSET communication session.
	 * 
	 * @param session
	 *            RSET session
	 */
	public BladeRunnerSystemTemperatureProvider(CommSession session) {
		super(session);
	}

	/**
	 * Returns the hardware's internal ambient air temperature.
	 * NOT USED IN BLADERUNNER...will cause unsupported exception if call is made.
	 * 
	 * @throws SPException
	 */
	public double systemAmbientTemperature() throws SPException {
		throw new CmdUnsupportedException();
	}

	/**
	 * Returns the BEM temperature.
	 * 
	 * @return the hardware's BEM temperature. A reading of 0 is treated as
	 *         unsupported and causes an unsupported exception.
	 * @throws SPException
	 */
	public double BEMTemperature() throws SPException	{
		BladeRunnerAlertTemperatureResponse resp = (BladeRunnerAlertTemperatureResponse)session.cmdHelper.getAlertTemperatureResponse();
		byte temp = resp.getBEMTemp();
		// A reading of 0 is taken to mean the BEM sensor is absent. A true reading of 0 therefore
		// cannot be reported.
		if (temp == 0)
			throw new CmdUnsupportedException();
		// Widened from a signed byte, so the result lies between -128 and 127.
		return temp;
	}

	/**
	 * Returns the BEM temperature thresholds of the managed system.
	 * 
	 * @return  TemperatureThresholds thresholds for the BEM
	 * @throws SPException
	 */
	public TemperatureThresholds BEMTemperatureThresholds() throws SPException {
		BladeRunnerMsgTemperatureThresholdResponse resp = 
			(BladeRunnerMsgTemperatureThresholdResponse)session.cmdHelper.getMsgTemperatureThresholdResponse();
		// The BEM thresholds are read from entry 1 of the threshold response.
		return resp.getThreshold(1);	
	}
}
