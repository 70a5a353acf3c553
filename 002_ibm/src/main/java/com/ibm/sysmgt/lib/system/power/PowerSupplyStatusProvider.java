/*
 * Reports power supply health as MonitoredEntityStatus entries, each a condition and a four-byte
 * code, appended to the caller's Vector. The data comes from the fuel gauge provider that the
 * factory supplies on every call. The full addStatus appends one entry per supply up to four, then
 * a low fuel entry, then a redundancy entry. Each query has its own try block, so an SPException
 * logs a warning and skips only that part. Condition 1 marks a problem and 0 a good state.
 */
package com.ibm.sysmgt.lib.system.power;

import com.ibm.sysmgt.lib.MonitoredEntityStatus;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.StatusProvider;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

public class PowerSupplyStatusProvider implements StatusProvider
{
	public static final int MAXIMUM_PS_SUPPORTED = 4;

    /**
     * Fixed codes for the two whole-system entries; per-supply codes are built in
     * addIndividualStatus.
     */
    public static final byte[] CODE_LOW_FUEL = {8,8, 0,2};
    public static final byte[] CODE_REDUNDANCY = {8,8, 0,1};

    protected SPInterfaceFactory factory = null;
    
    public PowerSupplyStatusProvider(SPInterfaceFactory _factory)
    {
        factory = _factory;
    }

    public void addStatus(Vector status)
    {
		ASMLog.verbose.println("LIB - SYS -- PowerSupplyStatusProvider.addStatus() entered");
        byte[] code = null;
        int condition = 0;

        FuelGaugeProviderInterface provider = factory.getFuelGaugeProvider(true);

        try
        {
			boolean[] installed = provider.getPSInstalled();
			boolean[] failed    = provider.getPSFailed();

			/*
			 *	now number of entires returned by SP is variable, up to
			 *	MAXIMUM_PS_SUPPORTED, but we only really care about those
			 *	entries actually returned
			 */
			int max = Math.min( MAXIMUM_PS_SUPPORTED, installed.length );
			addIndividualStatus( status, installed, failed, 0, max );
        }
        catch(SPException spe)
        {
			ASMLog.warning.println("LIB - SYS -- PowerSupplyStatusProvider.addStatus() failed to query power supply status: " + spe);
        }

		/* --------------------------------------------------------------
		 *	Low Fuel
		 * -------------------------------------------------------------- */
        try
        {
            code = CODE_LOW_FUEL;
            if (provider.rInLowFuelState())
            {
                condition = 1;
            }
            else
            {
                condition = 0;
            }
            // Added inside the try, so no entry appears when the query throws.
            status.add(new MonitoredEntityStatus(condition, code));
        }
        catch(SPException spe)
        {
			ASMLog.warning.println("LIB - SYS -- PowerSupplyStatusProvider.addStatus() failed to query low fuel status: " + spe);
        }

		/* --------------------------------------------------------------
		 *	Redundancy
		 * -------------------------------------------------------------- */
        try
        {
            code = CODE_REDUNDANCY;
            // Inverted against low fuel: a true redundancy result is the good state 0.
            if (provider.rRedundancyStatus())
            {
                condition = 0;
            }
            else
            {
                condition = 1;
            }
    		status.add(new MonitoredEntityStatus(condition, code));
        }
        catch(SPException spe)
        {
			ASMLog.warning.println("LIB - SYS -- PowerSupplyStatusProvider.addStatus() failed to query redundancy status: " + spe);
        }
    }


	// Adds the status of the single power supply at the given index
	public void addStatus(Vector status, int index)
    {
        ASMLog.verbose.println("LIB - SYS -- PowerSupplyStatusProvider.addStatus() entered");

        FuelGaugeProviderInterface provider = factory.getFuelGaugeProvider(true);

        try
        {
            boolean[] installed = provider.getPSInstalled();
            boolean[] failed    = provider.getPSFailed();

            int max = Math.min( MAXIMUM_PS_SUPPORTED, installed.length );
            // Index is zero-based and must lie within both flag arrays, since only SPException is
            // caught; index 2 yields a code ending in 3.
            addIndividualStatus( status, installed, failed, index, index+1 );
        }
        catch(SPException spe)
        {
            ASMLog.warning.println("LIB - SYS -- PowerSupplyStatusProvider.addStatus() failed to query power supply status: " + spe);
        }
    }


	/**
	 * Appends one entry for each index from startIdx up to endIdx exclusive, with the 1-based
	 * supply number as the code's last byte.
	 */
	public void addIndividualStatus( Vector status, boolean[] installed, boolean[] failed,
									 int startIdx, int endIdx )
	{
		ASMLog.verbose.println("LIB - SYS -- PowerSupplyStatusProvider.addStatus() entered");
		byte[] code = null;
		int condition = 0;

		/* --------------------------------------------------------------
		 *	Power Supply x
		 * -------------------------------------------------------------- */
		for (int i=startIdx; i<endIdx; i++)
		{
			if (installed[i] == true)
			{
				code = new byte[] {8,32, 0,(byte)(i+1)};
				if (failed[i] == true)
				{
					ASMLog.info.println("PowerSupplyStatusProvider found ps"+(i+1)+" installed, but failed.");
					condition = 1;
				}
				else
				{
					ASMLog.info.println("PowerSupplyStatusProvider found ps"+(i+1)+" installed and good.");
					condition = 0;
				}
			}
			else
			{
				ASMLog.info.println("PowerSupplyStatusProvider found ps"+(i+1)+" not installed.");
				// A missing supply always counts as a problem, with its own code.
				code = new byte[] {8,33, -32,(byte)(i+1)};
				condition = 1;
			}
			status.add(new MonitoredEntityStatus(condition, code));
		}    
	}

}
