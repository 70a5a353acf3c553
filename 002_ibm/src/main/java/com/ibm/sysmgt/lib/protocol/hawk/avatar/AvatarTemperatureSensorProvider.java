package com.ibm.sysmgt.lib.protocol.hawk.avatar;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarAlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkTemperatureSensorProvider;
import com.ibm.util.debug.ASMLog;

/**
 * Class representing all system temperature attributes
 *
 */

public class AvatarTemperatureSensorProvider
	extends HawkTemperatureSensorProvider
{
	/**
	 * Constructor
	 *
	 * @param session Current comm session handle
	 */
	public AvatarTemperatureSensorProvider(HawkCommSession session)
	{
		super(session);
	}

	/**
	 * This method returns the reading from the specified temperature sensor.
	 *
     * @param  type represents an integer value fetched from the
	 *               TemperatureSensorProviderInterface.java
	 * @param  location represents an integer value fetched from the
	 *                  TemperatureSensorProviderInterface.java
	 * @param  index represents an integer value denoting the device number
	 *
	 * @return double the reading in degree Celcius from the sensor
     * @exception SPException
	 */
	protected double getReading(int type, byte location, int index)
    throws SPException
	{
		// cmdAtr is always set from the helper. cmdAvatar stays null when the reply is not the
		// Avatar type, and then CPU area and PCI area readings fail.
		AlertTemperatureResponse cmdAtr = null;
		AvatarAlertTemperatureResponse cmdAvatar = null;
		// Only returned once a branch sets success, so this start value never reaches the caller.
		byte response = (byte)0xFF;
		boolean success = false;
		String message = "";

		/* Get data form the service processor
		 *
		 * Note:  "CPU Area" and "PCI Area" use a specific
		 *         instance of the alert temperature response
		 *         AvatarAlertTemperatureResponse, while all other sensors are
		 *         accessed from the more generic one,
		 *         AlertTemperatureResponse.
		 */
		cmdAtr = cmdHelper.getAlertTemperatureResponse();
		if (cmdAtr instanceof AvatarAlertTemperatureResponse)
		{
			cmdAvatar = (AvatarAlertTemperatureResponse)cmdAtr;
		}

		/* Get the reading from temperature sensor with key specified by
		 * type, location, and index.
		 */

		switch (location)
		{
			// type is checked only for the system board. For the CPU, DASD and ambient locations
			// it is ignored, and any unmatched location or type leaves success false.
			case 1 : // system board
				switch(type)
				{
					case 3 : // CPU area
						if (cmdAvatar != null)
						{
							response = cmdAvatar.getProcessorAreaTemp();
							success = true;
						}
						break;
					case 4 : // PCI area
						if (cmdAvatar != null)
						{
							response = cmdAvatar.getPCIAreaTemp();
							success = true;
						}
						break;
				}
				break;
			// index is 1-based, so CPU 1 reads entry 0. An index beyond the reported sensors
			// throws ArrayIndexOutOfBoundsException, which is caught so the failure is reported
			// below.
			case 2 : // CPU
				try
				{
					// Get CPU temperature for the CPU index specified
					response = cmdAtr.getCPUTemp(index - 1);
					success = true;
				}
				catch (ArrayIndexOutOfBoundsException aioobe)
				{
					// CPU index does not exist as a sensor, so the object
					// will remain unsuccessful.
				}
				break;
			// DASD slots use the same 1-based rule, so slot 1 reads entry 0.
			case 4 : // DASD
				try
				{
					// Get DASD temperature for the slot specified
					response = cmdAtr.getDASDTemp(index - 1);
					success = true;
				}
				catch (ArrayIndexOutOfBoundsException aioobe)
				{
					// Slot does not exist as a sensor, so the object will
					// remain unsuccessful.
				}
				break;
			// getTempSensorIndex(6) returns -2, not -1, so this branch reads the ambient value.
			case 5 :
				// Ambient Air Intake
				if (getTempSensorIndex(6) != -1)
				{
					response = cmdAtr.getAmbientTemp();
					success = true;
				}
				break;
		}

		/* Check for success and finish processing */
		if (! success)
		{
			// A missing sensor is logged with its key and then ends in
			// ComponentNotInstalledException.
			message = "Sensor with key: " +
				makeKey(type, location, index) + " does not exist in the system";
			ASMLog.error.println(
				"TemperatureSensorProvider.getReading(" +
				makeKey(type, location, index) +
				"): Could not find the requested sensor");
			throw new ComponentNotInstalledException(message);
		}
		return (double) response;
	}

	/**
	 * Get the location of the temperature data in the alert temperature
	 * response based on the given sensor index.
	 *
	 * @param  index represents an integer value denoting the device number
	 *
	 * @return <code>int</code> representing the location in the alert
	 *         temperature response that contains the data for the given
	 *         index, or -1 if there is none.
	 */
	protected static int getTempSensorIndex(int index)
	{
		// Maps a sensor index to a reply position: 0→2, 1→3, 2→0, 3→1. The value 6 returns -2,
		// kept apart from -1 (no position) so the ambient check passes. Any other index, including
		// 4 and 5, gives -1.
		switch (index)
		{
			case 0:
				return 2;
			case 1:
				return 3;
			case 2:
				return 0;
			case 3:
				return 1;
			case 6:
				// Denote a special case
				return -2;
		}
		return -1;
	}
}
