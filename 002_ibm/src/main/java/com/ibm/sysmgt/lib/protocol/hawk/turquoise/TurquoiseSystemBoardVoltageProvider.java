package com.ibm.sysmgt.lib.protocol.hawk.turquoise;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemBoardVoltageProvider;
import com.ibm.sysmgt.lib.protocol.hawk.turquoise.response.TurquoiseAlertVoltageResponse;

/**
 * Specialization of the generic Hawk System Board Voltage provider for
 * systems which utilize Turquoise firmware.
 * 
 *
 * @see com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemBoardVoltageProvider
 */
public class TurquoiseSystemBoardVoltageProvider extends HawkSystemBoardVoltageProvider 
{

    /**
     * Construct a TurquoiseSystemBoardVoltageProvider.
     *
     *@param _session The remote entity which will be queried for voltage information.
     */
    public TurquoiseSystemBoardVoltageProvider(CommSession _session) 
    {
	super(_session);
    }
    
    /** {@inheritDoc} The returned array will have the Position property
     * names at the proper index.
     */
    @Override
    public double[] sbCurrentVoltage() 
	throws SPException
    {
	// The voltage list is initialized on every call. A failed init throws CmdFailedException
	// before any command is sent.
	initOK = initVoltageList();
	if(!initOK)
	    throw new CmdFailedException("Provider failed to initialize correctly");
    	
    	double[] voltages = new double[VOLT_STR.length]; 
    	TurquoiseAlertVoltageResponse cur_voltages;
    	double default_volt = getSBDefaultVoltageValue();
    	
    	cur_voltages = (TurquoiseAlertVoltageResponse)
    			session.cmdHelper.getAlertVoltageResponse();

	// assign the default value to all slots for now, and
	// we'll fill correct values in later
	for (int i=0; i<VOLT_STR.length; ++i){
	    // Slots with no reading keep the default, so the array always has VOLT_STR.length entries.
	    voltages[i] = default_volt;
	}

	// we don't handle the VRM CPU voltage and status here
	for (int j=0; j<volt_offsets.length; ++j){
	    // VRM entries are left to vrmCurrentVoltage. volt_offsets maps reading j to its slot in
	    // the VOLT_STR order.
	    if (isVRMIndex(j))
		continue;
	    voltages[volt_offsets[j]] = cur_voltages.getVoltage(j);
	}

    	return voltages;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public double[] vrmCurrentVoltage()
	throws SPException
    {
	initOK = initVoltageList();
	if(!initOK)
	    throw new CmdFailedException("Provider failed to initialize correctly");
    	
    	int numVrms = voltList.getNumCPUMonitors();
    	TurquoiseAlertVoltageResponse cur_voltages;

    	cur_voltages =  (TurquoiseAlertVoltageResponse)
    	    session.cmdHelper.getAlertVoltageResponse();
    	double [] results = new double[numVrms];
    	for (int i=1;i<numVrms;i++)
    	    results[i] = getVRMDefaultVoltageValue();

    	// Only slot 0 is read, from reading 6 of the voltage response. Any further slots get the
    	// default value.
    	results[0] = cur_voltages.getVoltage(6);
    	
    	return results;
    }
}
