/*
 * Reports system board and VRM voltages and thresholds by mapping each sensor in the blade's
 * voltage list reply onto a fixed slot of a VOLT_STR-sized array. Each public method calls
 * initVoltageList and stores its result in initOK. While initOK is false, that call fetches
 * voltList and builds volt_offsets from each sensor's nominal voltage and the blade width.
 * Readings and thresholds then come from fresh replies each call and are placed through
 * volt_offsets. Sensor 12 is left out of the system board arrays and read as the first VRM.
 */
package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerAlertVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerMsgVoltageListResponse;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.response.BladeRunnerMsgVoltageThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgBladeDescriptorResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemBoardVoltageProvider;
import com.ibm.sysmgt.lib.system.health.VoltageThresholds;
import com.ibm.util.debug.ASMLog;

/**
 * This class will get the Voltage values of System Board Component/Voltage Regulators.
 */
public class BladeRunnerSystemBoardVoltageProvider extends HawkSystemBoardVoltageProvider
{     
    /**
    *
    * BladeRunnerSystemBoardVoltageProvider constructor.
    *
    */
   public BladeRunnerSystemBoardVoltageProvider(CommSession session)
   {
        super(session);        
   }
    

   /**
    * Initialize Voltage List object.
    *
    * @throws SPException
    * @return boolean (true if object was setup successfully, false otherwise)
    **/
   protected boolean initVoltageList() throws SPException
   {
        // The power check runs before the initOK check, so even after a successful setup every
        // call asks for the power state and throws powerOffUnavailableException when the blade is
        // off.
        if (isSystemPoweredOn() == false) {
            ASMLog.verbose.println("LIB - H8.SYS -- BladeRunnerSystemBoardVoltageProvider.initVoltageList() system is off, bailing out.");
            throw powerOffUnavailableException;
        } 

        // Once a caller has stored true in initOK, the voltage list and offsets are reused and not
        // fetched again.
        if (!initOK) {                        
            try
            {                
                this.voltList = (BladeRunnerMsgVoltageListResponse)session.cmdHelper.getMsgVoltageListResponse(); 
                // This must follow the voltList assignment, because getOffsetsList reads voltList
                // to size and fill the table.
                this.volt_offsets = getOffsetsList();            
            }
            catch (SPException spe) 
            {
                ASMLog.error.println("BladeRunnerSystemBoardVoltageProvider:initVoltageList() failed to initialize voltage list - caught exception " + spe);
                // The public methods turn this false into a CmdFailedException.
                return false;
            }
        }               
        return true;
    }

    /**
     * @return boolean - returns true if system is powered on, false otherwise.
     * @throws SPException
     **/
    protected boolean isSystemPoweredOn() throws SPException
    {
        // A new statistics provider is built on each call, so power state is always read live from
        // the blade descriptor.
        BladeRunnerSystemStatisticsProvider sysStatProv = new BladeRunnerSystemStatisticsProvider(session);
        return(sysStatProv.powerOn());
    }

    /** 
     * Get current voltage of SystemBoard Component.
     * 
     * @return double [] - current voltage of system board components
     * @throws SPException
     **/
    public double[] sbCurrentVoltage() 
            throws SPException
    {
        initOK = initVoltageList();        
        if (!initOK)
        {
            throw new CmdFailedException("Provider failed to initialize correctly");
        }
        
        // Every slot starts at the default voltage, so a slot with no mapped sensor reports that
        // default and not zero.
        double[] voltages = new double[VOLT_STR.length];
        BladeRunnerAlertVoltageResponse cur_voltages = (BladeRunnerAlertVoltageResponse)session.cmdHelper.getAlertVoltageResponse();        
        double default_volt = getSBDefaultVoltageValue();
        
        for (int i = 0; i < VOLT_STR.length; i++)
            voltages[i] = default_volt;
            
        // For example, a sensor at index 3 with a nominal 5.0 V maps to offset 0, so voltages[0]
        // takes cur_voltages.getVoltage(3); index 12 and offsets of -1 are skipped.
        for (int j = 0; j < volt_offsets.length; j++)
            if (isVRMIndex(j) == false) {
                if (volt_offsets[j] != -1)
                    voltages[volt_offsets[j]] = cur_voltages.getVoltage(j);
            }
        return voltages;
    }

    /** 
     * Get Voltage Thresholds.
     * 
     * @return VoltageThresholds [] - thresholds for system board components
     *         possibly null if individual thresholds not present for a particular sensor.
     * @throws SPException
     **/
    public VoltageThresholds[] sbVoltageThresholds() 
            throws SPException
    {
        initOK = initVoltageList();        
        if (!initOK)
        {
            throw new CmdFailedException("Provider failed to initialize correctly");
        }
        // Unlike the voltages, slots with no mapped sensor stay null here.
        VoltageThresholds[] thresholds = new VoltageThresholds[VOLT_STR.length]; 
        BladeRunnerMsgVoltageThresholdResponse threshold_response = 
                (BladeRunnerMsgVoltageThresholdResponse)session.cmdHelper.getMsgVoltageThresholdResponse();
        for (int j = 0; j < volt_offsets.length; j++)
            if (isVRMIndex(j) == false) {
                if (volt_offsets[j] != -1)
                    thresholds[volt_offsets[j]] = threshold_response.getThreshold(j);
            }
        return thresholds;
    }    

    /* 
     * Get current voltage of the VRM.
     * 
     * @return double [] - current voltage of VRMs
     */
    public double[] vrmCurrentVoltage()
        throws SPException
    {           
        initOK = initVoltageList();        
        if (!initOK)
        {
            throw new CmdFailedException("Provider failed to initialize correctly");
        }
        int numVrms = voltList.getNumCPUMonitors();        
        BladeRunnerAlertVoltageResponse cur_voltages = (BladeRunnerAlertVoltageResponse)session.cmdHelper.getAlertVoltageResponse();        
        double[] results = new double[numVrms];
        // The loop starts at 1 because slot 0 is filled from sensor 12 just below.
        for (int i=1;i<numVrms;i++)
            results[i] = getVRMDefaultVoltageValue();
        // Only the first VRM slot is read, from sensor 12. Any further slots get the default value.
        results[0] = cur_voltages.getVoltage(12);
        return results;
    }   
    
    /**
     * Index 12 is the only VRM index; both getOffsetsList and the copy loops skip it, so it never
     * reaches the system board arrays.
     */
    protected boolean isVRMIndex(int index)
    {
        switch (index) 
        {
            case 12:
                return true;
        }
        return false;
    }

    /**
     * Get the offsets list, mapping each sensor of the voltage list to its
     * system board voltage slot (-1 if unmapped).
     *
     * @return int[] - offsets list
     */
    protected int[] getOffsetsList()
    {
        // The width stays 1 when fetching the descriptor throws SPException, and single-width
        // mapping is then used.
        int bladeWidth = 1;
        try
        {
            MsgBladeDescriptorResponse descriptor = session.cmdHelper.getMsgBladeDescriptorResponse();
            if (descriptor == null)
            {
                ASMLog.error.println("BladeRunnerSystemBoardVoltageProvider:getOffsetsList  Failed to get the blade descriptor...descriptor is NULL");
                throw new CmdFailedException();
            }
            bladeWidth = descriptor.getBladeWidth();
        }
        catch (SPException spe)
        {
            ASMLog.error.println("BladeRunnerSystemBoardVoltageProvider:getOffsetsList  Failed to get the blade descriptor.");
            bladeWidth = 1;
        }
  
        // One offset per voltage list entry; the VRM entry keeps Java's default of 0 but is never
        // read through.
        int[] offsets = new int[voltList.getVoltageList().length];
        for (int i = 0; i < offsets.length; i++)
        {
            if (!isVRMIndex(i))
            {
                // The nominal voltage is scaled by 100 and truncated to int, e.g. 1.5 gives 150
                // and 12.0 gives 1200; a value whose truncation matches no case gets -1.
                int volt_int = (int) (voltList.getVoltageList(i) * 100);
                switch(volt_int)
                {
                    // A 1.25 V sensor maps to slot 12 whatever its index or the blade width.
                    case 125:
                        offsets[i] = 12;  break;
                    // Sensors below index 6 map to the base slots; from index 6 on, a sensor is
                    // placed only on a double-width blade, e.g. index 8 at 1.5 V gives 41 when the
                    // width is 2 and -1 otherwise.
                    case 150:
                        if (i < 6)
                            offsets[i] = 6;
                        else {
                        	if (bladeWidth == 2)
                        		offsets[i] = 41;
                        	else
                        		offsets[i] = -1;
                        }
                        break;
                    // A 1.8 V sensor exists only on a double-width blade and maps to slot 29 at
                    // any index.
                    case 180:
                        if (bladeWidth == 2)
                            offsets[i] = 29;
                        else
                            offsets[i] = -1;
                    	break;
                    case 250:
                        if (i < 6)
                            offsets[i] = 5;
                        else {
                        	if (bladeWidth == 2)
                        		offsets[i] = 28;
                        	else
                        		offsets[i] = -1;                        	
                        }
                        break;
                    case 330:
                        if (i < 6)
                            offsets[i] = 1;
                        else {
                        	if (bladeWidth == 2)
                        		offsets[i] = 27;
                        	else
                        		offsets[i] = -1;                        	
                        }
                        break;
                    case 500:
                        if (i < 6)
                            offsets[i] = 0;
                        else {
                        	if (bladeWidth == 2)
                        		offsets[i] = 26;
                        	else
                        		offsets[i] = -1;                        	
                        }
                        break;
                    case 1200:
                        if (i < 6)
                            offsets[i] = 2;
                        else {
                        	if (bladeWidth == 2)
                        		offsets[i] = 25;
                        	else
                        		offsets[i] = -1;                        	
                        }
                        break;
                    // Like 1.8 V, an 18.0 V sensor maps to slot 24 only when the width is 2, at
                    // any index.
                    case 1800:
                        if (bladeWidth == 2)
                            offsets[i] = 24;
                        else
                            offsets[i] = -1;
                        break;
                        // Any other nominal voltage gets -1, which the reading and threshold loops
                        // skip.
                        default:
                            offsets[i] = -1;
                }
            }
        }
        return offsets;
    }
    
}
