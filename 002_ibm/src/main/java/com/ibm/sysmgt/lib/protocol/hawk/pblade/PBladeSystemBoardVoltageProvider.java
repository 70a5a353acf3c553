/*
 * Reads current system-board voltages from a pBlade voltage alert response and places each reading
 * in the slot given by volt_offsets. Slots with no mapping keep the board default.
 */
package com.ibm.sysmgt.lib.protocol.hawk.pblade;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.BladeRunnerSystemStatisticsProvider;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemBoardVoltageProvider;
import com.ibm.sysmgt.lib.protocol.hawk.pblade.response.PBladeAlertVoltageResponse;

public class PBladeSystemBoardVoltageProvider
extends HawkSystemBoardVoltageProvider
{		
    public PBladeSystemBoardVoltageProvider(CommSession session)
    {
        super(session);
    }
	
	protected boolean isSystemPoweredOn() throws SPException
	{
	    // Nothing is cached here, because a new statistics provider is built on every call.
	    BladeRunnerSystemStatisticsProvider sysStatProv = 
	        new BladeRunnerSystemStatisticsProvider(session);
	    return sysStatProv.powerOn();
	}
	
	public double[] sbCurrentVoltage() throws SPException
	{   
	    // Verify properly initialized
	    initOK = initVoltageList();
        if (!initOK)
            throw new CmdFailedException("Provider failed to initialize correctly");
        
	    double[] voltages = new double[VOLT_STR.length];
	    
	    // Get current alerts
	    PBladeAlertVoltageResponse cur_voltages = 
	    	(PBladeAlertVoltageResponse)(session.cmdHelper.getAlertVoltageResponse());

	    // Set all voltages to default value
	    double default_volt = getSBDefaultVoltageValue();
	    for( int i = 0; i < VOLT_STR.length; i++)
	    {
	        voltages[i] = default_volt;
	    }

	    // Update any voltage for which we have current values.
	    for (int j=0; j < volt_offsets.length; j++)
	    {
	        // For example, volt_offsets {2, -1, 0} puts alert voltage 0 into slot 2 and voltage 2
	        // into slot 0, while slot 1 keeps the default. isVRMIndex is always false, so only -1
	        // skips an entry.
	        if (!isVRMIndex(j) && (volt_offsets[j] != -1))
	            voltages[volt_offsets[j]] = cur_voltages.getVoltage(j);
	    }

        return voltages;
	}

	protected boolean isVRMIndex(int index)
	{
	    return false;
	}
}
