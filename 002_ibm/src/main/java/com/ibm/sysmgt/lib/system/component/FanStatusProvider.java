/*
 * Reports one status entry per expected fan from a service processor. Each addStatus call fetches
 * the expected, installed and running flag arrays from the factory's fan provider into fields,
 * then walks the expected array and turns each slot into a MonitoredEntityStatus through
 * getFanStatusForSlot. That method reads the shared arrays, so it relies on addStatus having just
 * filled them.
 */
package com.ibm.sysmgt.lib.system.component;

import com.ibm.sysmgt.lib.MonitoredEntityStatus;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.StatusProvider;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

/**
 * Fan status from the service processor
 *
 *
 */
public class FanStatusProvider implements StatusProvider
{

	protected SPInterfaceFactory factory = null;
	/**
	 * All three arrays are indexed by fan slot and replaced on every addStatus call. The fan count
	 * comes from expected, so the other two must be at least as long.
	 */
	protected boolean[] expected = null;
	protected boolean[] installed = null;
	protected boolean[] running = null;

	/**
	 * Initialize the FanStatusProvider with a service processor interface factory
	 *
	 * @param _factory the factory supplying the fan provider to query status from
	 */
	public FanStatusProvider(SPInterfaceFactory _factory)
	{
		factory = _factory;
	}

	public void addStatus(Vector status)
	{
		ASMLog.verbose.println("FanStatusProvider.addStatus: entering...");

		FanProviderInterface fanProv = factory.getFanProvider(true);

		int numTotalFans = 0;

		// query the fan states...
		try {
			expected =  fanProv.fansExpected();
			installed = fanProv.fansInstalled();
			running =  fanProv.fansRunning();
			numTotalFans = expected.length;
		} catch (SPException spe) {
			// On a query failure nothing is appended. Arrays fetched before the failing call keep
			// their new values.
			ASMLog.error.println("LIB - SYS -- FanStatusProvider.addStatus() failed to query status: " + spe);
			// don't add status anywhere
			return;
		}

		for (int i = 0; i < numTotalFans; i++)
		{
			try {
				// An unexpected fan throws DataInvalidException, which is logged and skipped, so
				// the remaining fans are still reported.
				status.add(getFanStatusForSlot(i));
			} catch (DataInvalidException die) {
				ASMLog.warning.println("LIB - SYS -- FanStatusProvider.addStatus(): status invalid for fan " + i + ": " + die);
			}
		}
	}

	protected MonitoredEntityStatus getFanStatusForSlot(int fanIndex) throws DataInvalidException
	{
		int condition = 0;
		byte[] code = null;

		if (expected[fanIndex])
		{
			if (installed[fanIndex])
			{
				// installed...
				code = new byte[] { 0, 0x02, 0x68, (byte)(fanIndex+1)};

				if (!running[fanIndex])
				{
					// Condition is 0 only for an installed, running fan. A stopped or missing fan
					// gives 1.
					condition = 1;
				}
				else
				{
					condition = 0;
				}
			}
			else
			{
				// not installed...
				code = new byte[] { 10, 0x02, 0x60, (byte)(fanIndex+1)};
				condition = 1;
			}

			return new MonitoredEntityStatus(condition, code);
		}
		else
		{
			throw new DataInvalidException("FanStatusProvider.getFanStatusForSlot: Fan " + fanIndex + " unexpected - therefore querying for status is invalid");
		}
	}

}
