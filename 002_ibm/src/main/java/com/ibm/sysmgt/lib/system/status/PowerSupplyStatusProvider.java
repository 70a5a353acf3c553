/*
 * Appends power supply status entries to a caller's vector: one per slot from the installed and
 * failed flags, then one for low fuel and one for redundancy. Each of the three queries sits in
 * its own try block, so a failure in one is logged and the others still add their entries. The
 * two-argument addStatus reports a single slot, and addIndividualStatus does the per-slot work for
 * both.
 */
package com.ibm.sysmgt.lib.system.status;

import com.ibm.sysmgt.lib.MonitoredEntityStatus;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.StatusProvider;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.power.FuelGaugeProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

public class
PowerSupplyStatusProvider implements StatusProvider
{
	/**
	 * Caps how many slots the full addStatus reports, even when the provider returns more flags.
	 */
	public static final int MAXIMUM_PS_SUPPORTED = 4;
	public static final byte[] CODE_LOW_FUEL = { (byte)0x08, (byte)0x08, (byte)0x00, (byte)0x02 };
	public static final byte[] CODE_REDUNDANCY = { (byte)0x08, (byte)0x08, (byte)0x00, (byte)0x01 };

	protected SPInterfaceFactory factory = null;
	
	public
	PowerSupplyStatusProvider(SPInterfaceFactory _factory)
	{
		factory = _factory;
	}
	
	public void
	addStatus(Vector status)
	{
		ASMLog.verbose.println("LIB - SYS -- PowerSupplyStatusProvider.addStatus() entered");
		byte[] code = null;
		int condition = 0;
		
		FuelGaugeProviderInterface provider = factory.getFuelGaugeProvider(true);
		
		try {
			boolean[] installed = provider.getPSInstalled();
			boolean[] failed = provider.getPSFailed();
			// Example: with six installed flags only slots 0 to 3 are reported; with two, only
			// slots 0 and 1.
			int max = Math.min( MAXIMUM_PS_SUPPORTED, installed.length );
			addIndividualStatus( status, installed, failed, 0, max );
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- PowerSupplyStatusProvider.addStatus()" +
				" failed to query power supply status: " + spe);
		}
			
		try {
			code = CODE_LOW_FUEL;
			// Condition 1 while in the low fuel state, otherwise 0; this entry always carries
			// CODE_LOW_FUEL.
			if (provider.rInLowFuelState()) {
				condition = 1;
			} else {
				condition = 0;
			}
			
			status.add(new MonitoredEntityStatus(condition, code));
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- PowerSupplyStatusProvider.addStatus()" +
				" failed to query low fuel status: " + spe);
		}

		try {
			code = CODE_REDUNDANCY;
			// The test is inverted here: a true redundancy result gives condition 0 and false
			// gives 1.
			if (provider.rRedundancyStatus()) {
				condition = 0;
			} else {
				condition = 1;
			}
			
			status.add(new MonitoredEntityStatus(condition, code));
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- PowerSupplyStatusProvider.addStatus()" +
				" failed to query redundancy status: " + spe);
		}
	}
	
	
	public void
	addStatus(Vector status, int index )
	{
		ASMLog.verbose.println("LIB - SYS -- PowerSupplyStatusProvider.addStatus() entered");
		
		FuelGaugeProviderInterface provider = factory.getFuelGaugeProvider(true);
		
		try {
			boolean[] installed = provider.getPSInstalled();
			boolean[] failed = provider.getPSFailed();
			int max = Math.min( MAXIMUM_PS_SUPPORTED, installed.length );
			// Reports just the given index, which must be a valid position in both the installed
			// and failed arrays.
			addIndividualStatus( status, installed, failed, index, index+1 );
		} catch (SPException spe) {
			ASMLog.warning.println("LIB - SYS -- PowerSupplyStatusProvider.addStatus()" +
				" failed to query power supply status: " + spe);
		}
	}
	
	
	public void
	addIndividualStatus( Vector status, boolean[] installed, boolean[] failed, int startIdx, int endIdx)
	{
		ASMLog.verbose.println("LIB - SYS -- PowerSupplyStatusProvider.addStatus() entered");
		int condition = 0;
		byte[] code = null;
			
		// Covers startIdx up to but not including endIdx, and failed must be at least as long as
		// installed for these indices. The last code byte is the one-based slot number, so slot
		// index 1 gives 2, and an absent supply is always condition 1.
		for (int i = startIdx; i < endIdx; i++) {
			if (installed[i]) {    
				code = new byte[] { (byte)0x08, (byte)0x20, (byte)0x00, (byte)(i+1) };
				if (failed[i]) {
					ASMLog.info.println("PowerSupplyStatusProvider found ps"
					                            + (i+1) + " installed, but failed.");							
					condition = 1;
				} else {
					ASMLog.info.println("PowerSupplyStatusProvider found ps"
					                            + (i+1) + " installed and good.");
					condition = 0;
				}
			} else {
				ASMLog.info.println("PowerSupplyStatusProvider found ps"
				                            + (i+1) + " not installed.");							
				code = new byte[] { (byte)0x08, (byte)0x21, (byte)0xe0, (byte)(i+1) };
				condition = 1;
			}
			
			status.add(new MonitoredEntityStatus(condition, code));
		} // end for
			
	}
}
