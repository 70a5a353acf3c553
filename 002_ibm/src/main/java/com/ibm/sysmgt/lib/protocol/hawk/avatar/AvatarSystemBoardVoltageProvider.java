package com.ibm.sysmgt.lib.protocol.hawk.avatar;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarAlertVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarMsgVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemBoardVoltageProvider;
import com.ibm.util.debug.ASMLog;

/**
  * This class provides a unified way to access the System Board Voltages.
 */

public class AvatarSystemBoardVoltageProvider extends
		HawkSystemBoardVoltageProvider
{
	/**
	 * Constructor
	 *
	 * @param session Current communication session handle
	 */
	public AvatarSystemBoardVoltageProvider(CommSession session)
	{
		super(session);
	}

	protected boolean initVoltageList() throws SPException
	{
		// The power check runs before the initOK test, so even an already initialised provider
		// throws when the system is off.
		if (! isSystemPoweredOn())
		{
			ASMLog.verbose.println("LIB - H8.SYS -- AvatarSystemBoardVoltageProvider.initVoltageList() system is off, bailing out.");
			throw powerOffUnavailableException;
		}

		if (initOK == false)
		{
			// On failure this returns false so the caller throws CmdFailedException. voltList and
			// volt_offsets keep their prior values.
			try
			{
				// request the voltage list - avatar one has vrm volts in it
				voltList =
					(AvatarMsgVoltageListResponse) session.cmdHelper
							.getMsgVoltageListResponse();

				// get the offsets for all index types(ie voltage,voltage,fan,..)
				volt_offsets = getOffsetsList();

			}
			catch(SPException spe)
			{
				ASMLog.error.println("AvatarSystemBoardVoltageProvider:initVoltageList() failed to initialize voltage list - caught exception " + spe);
				return false;
			}
		}
		return true;
	}

	/**
	 * This method returns the current system board voltages in a double array
	 */
	public double[] sbCurrentVoltage() throws SPException
	{
		// initialize the voltage provider
		initOK = initVoltageList();
		// initOK is reassigned on every call, so a later successful init clears an earlier
		// failure.
		if (initOK == false)
			throw new CmdFailedException("Provider failed to initialize correctly");

		/*
		 * Use the offsets to fill in the returned double array - by
		 * default any voltage not contained in the returned data from
		 * the ALERT_VOLTAGE response will be set to a default value.
		 */
		double[] voltages = new double[VOLT_STR.length];

		AvatarAlertVoltageResponse cur_voltages =
			 (AvatarAlertVoltageResponse) session.cmdHelper.
             getAlertVoltageResponse();

		// get the default voltage value
		double default_volt = getSBDefaultVoltageValue();

		// set all voltages to default
		for (int i = 0; i < VOLT_STR.length; i++)
			voltages[i] = default_volt;

		// now set just the avail. ones
		// ignore the VRM ones since they are not plugged into system anyway
		// that we ran the get_voltage list to
		for (int j = 0; j < volt_offsets.length; j++)
		{
			// Index 2 of the ALERT_VOLTAGE reply is the VRM reading, which vrmCurrentVoltage
			// reports instead.
			if(isVRMIndex(j))
				continue;

			// volt_offsets maps a reply position to a VOLT_STR slot. With volt_offsets[0] = 4,
			// reading 0 lands in voltages[4]. Slots that no offset points to keep the default.
			voltages[volt_offsets[j]] = cur_voltages.getVoltage(j);
		}
		return voltages;
	}

	/**
	 * This method returns the current VRM voltages in a double array
	 */
	public double[] vrmCurrentVoltage() throws SPException {

		// initialize the voltage provider
		initOK = initVoltageList();
		if (initOK == false)
			throw new CmdFailedException(
					"Provider failed to initialize correctly");

		// get number of VRMs
		int numVrms = voltList.getNumCPUMonitors();

		// get VRM voltages
		AvatarAlertVoltageResponse cur_voltages =
			 (AvatarAlertVoltageResponse) session.cmdHelper.
             getAlertVoltageResponse();

		// return result
		double[] results = new double[numVrms];
		for (int i=1;i<numVrms;i++)
			results[i] = getVRMDefaultVoltageValue();
		// Only the first entry is read, from reply index 2, which is the same index isVRMIndex
		// skips in sbCurrentVoltage.
		results[0] = cur_voltages.getVoltage(2);
		return results;
	}

	/**
	 * This method can be overridden in subclasses to indicate where the VRM
	 * voltage is within the list returned by the ALERT_VOLTAGE command
	 */
	protected boolean isVRMIndex(int index)
	{
		// Subclasses that place the VRM reading elsewhere override this. sbCurrentVoltage skips
		// every index that returns true.
		switch (index)
		{
			case 2:
				return true;
			default:
				return false;
		}
	}
}
