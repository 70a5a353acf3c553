/*
 * Turns per-slot fan readings into status entries appended to a caller's vector. addStatus fetches
 * the expected, installed and running flags from the fan provider into fields, then calls
 * getFanStatusForSlot for each slot, which reads those fields by index; so getFanStatusForSlot
 * works only after addStatus has filled them. A failed query adds nothing, and a slot that is not
 * expected is logged and skipped.
 */
package com.ibm.sysmgt.lib.system.status;

import com.ibm.sysmgt.lib.MonitoredEntityStatus;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.StatusProvider;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.component.FanProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

public class
FanStatusProvider implements StatusProvider
{
	protected SPInterfaceFactory factory = null;
	/**
	 * Refreshed by each addStatus call; installed and running must be at least as long as
	 * expected, because the slot count comes from expected alone.
	 */
	protected boolean[] expected = null;
	protected boolean[] installed = null;
	protected boolean[] running = null;
	
	////////////////////////////////////////////////////////////////////////////////
	
	public FanStatusProvider(SPInterfaceFactory _factory) { factory = _factory; }
	
	////////////////////////////////////////////////////////////////////////////////
	
	public void
	addStatus(Vector status)
	{
		ASMLog.verbose.println("FanStatusProvider.addStatus: entering...");
		
		FanProviderInterface fanProv = factory.getFanProvider(true);
		int i, numTotalFans = 0;
		
		try {
			expected = fanProv.fansExpected();
			installed = fanProv.fansInstalled();
			running = fanProv.fansRunning();
			
			numTotalFans = expected.length;
		} catch (SPException spe) {
			ASMLog.error.println("LIB - SYS -- FanStatusProvider.addStatus()" +
				" failed to query status: " + spe);
			// Nothing is added on failure, and any field assigned before the throwing call keeps
			// its new value.
			return;
		}
		
		for (i = 0; i < numTotalFans; i++) {
			try {
				status.add(getFanStatusForSlot(i));
			} catch (DataInvalidException die) {
				ASMLog.warning.println("LIB - SYS -- FanStatusProvider.addStatus():" +
					" status invalid for fan " + i + ": " + die);
			}
		}
	}
	
	protected MonitoredEntityStatus
	getFanStatusForSlot(int fanIndex) throws DataInvalidException
	{
		int condition = 0;
		byte[] code = null;
		
		// Example: slot index 2 installed but stopped yields condition 1 with last code byte 3,
		// while a slot that is not expected throws instead of producing an entry.
		if (expected[fanIndex]) {
			if (installed[fanIndex]) {
				code = new byte[] { (byte)0x00, (byte)0x02, (byte)0x68, (byte)(fanIndex+1) };
				if (!running[fanIndex]) {
					condition = 1;
				} else {
					condition = 0;
				}
			} else {
				code = new byte[] { (byte)0x0a, (byte)0x02, (byte)0x60, (byte)(fanIndex+1) };
				condition = 1;
			}
		} else {
			throw new DataInvalidException("FanStatusProvider.getFanStatusForSlot:" +
				" Fan " + fanIndex + " unexpected - therefore querying for status is invalid");
		}
		
		return new MonitoredEntityStatus(condition, code);
	}
}
