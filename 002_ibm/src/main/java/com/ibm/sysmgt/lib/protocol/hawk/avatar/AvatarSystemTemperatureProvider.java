package com.ibm.sysmgt.lib.protocol.hawk.avatar;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarAlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemTemperatureProvider;

/**
 * Class representing all system board temperature attributes
 *
 */

public class AvatarSystemTemperatureProvider
	extends HawkSystemTemperatureProvider
{
	/**
	 * Constructor
	 *
	 * @param session Current comm session handle
	 */
	public AvatarSystemTemperatureProvider(CommSession session)
	{
		// Each reading method below sends its own ALERT_TEMPERATURE command. Reading all three
		// values costs three round trips, and the values may come from different moments. The
		// casts hold because the session carries AvatarCmdHelper.
		super(session);
	}

	/**
	 * This method returns the processor area temperature.
	 *
	 * @return The processor area temperature in degree Celcius
	 */
	public double cpuAreaTemperature() throws SPException
	{
		/* Get data form the service processor */

		AvatarAlertTemperatureResponse temp =
			(AvatarAlertTemperatureResponse) session.cmdHelper.
                getAlertTemperatureResponse();

		/* Parse returned data */

		return temp.getProcessorAreaTemp();
	}

	/**
	 * This method returns the PCI area temperature.
	 *
	 * @return The PCI area temperature in degree Celcius
	 */
	public double pciAreaTemperature() throws SPException
	{
		/* Get data form the service processor */

		AvatarAlertTemperatureResponse temp =
			(AvatarAlertTemperatureResponse) session.cmdHelper.
            getAlertTemperatureResponse();

		/* Parse returned data */

		return temp.getPCIAreaTemp();
	}

	/**
	 * This method returns the system ambient temperature.
	 *
	 * @return The system ambient temperature in degree Celcius
	 */
	public double systemAmbientTemperature() throws SPException
	{
		/* Get data form the service processor */

		AvatarAlertTemperatureResponse temp =
			(AvatarAlertTemperatureResponse) session.cmdHelper.
            getAlertTemperatureResponse();

		/* Parse returned data */

		return temp.getAmbientTemp();
	}
}
