package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.system.health.CPUTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;
import com.ibm.util.debug.ASMLog;

/**
 * This class is provides access to the CPU temperature for all CPUs installed.
 */

public class HawkCPUTemperatureProvider implements CPUTemperatureProviderInterface {

    /**
     * Taken from the session's comm provider in the constructor; the methods here send their
     * commands through session.cmdHelper.
     */
    protected HawkCmdBase base = null;
    protected HawkCommSession  session = null;
    /**
     * Indexed 0-based by CPU; CPU 1 is element 0. The loops below index it up to maxNumCpus - 1,
     * so they rely on it having at least maxNumCpus entries.
     */
    protected boolean installedCpus[] = null;
    /**
     * Stays -1 until a successful init; a negative value marks init as failed.
     */
    protected int     maxNumCpus = -1;
    protected boolean cpuProviderInit = false;

    /**
     * The session must be a HawkCommSession or the cast throws ClassCastException. Init failures
     * do not throw here; they surface as CmdFailedException on the first temperature or status
     * call.
     */
    public HawkCPUTemperatureProvider(CommSession _session) {
        session = (HawkCommSession) _session;
        base = (HawkCmdBase)session.getCommProvider();
        initCPUProviderInfo();
    }


    /*
     * This routine is called to make sure the data needed for the other routines
     * in this provider have been initialized.
     */
    protected boolean initCPUProviderInfo () {

        // If installedCpus & maxNumCpus are valid, just return
        if (cpuProviderInit == true) {
            return true;
        }

        // Any SPException is logged and swallowed. The outcome is reported only through the return
        // value and cpuProviderInit.
        try {
            HawkCPUProvider cpu_provider = new HawkCPUProvider (session);
            installedCpus = cpu_provider.installedCPU();
            
            if((ASMLog.getVerboseEnabled()) && (installedCpus != null)){
                ASMLog.verbose.print("HawkCPUTemperatureProvider.initCPUProviderInfo()  installed CPUs: ");
                for(int i=0; i< installedCpus.length; i++){
                    ASMLog.verbose.print(installedCpus[i] + ",");
                }
                ASMLog.verbose.print("\n");
            }
            
            // Read after installedCpus. If installedCPU() throws, this line never runs and
            // maxNumCpus keeps its previous value.
            maxNumCpus = cpu_provider.maxCPU();

            cpu_provider = null;

        } catch (SPException spe) {
            ASMLog.warning.println ("HawkCPUTemperatureProvider:initCPUProviderInfo() caught");
            spe.printStackTrace(ASMLog.warning);
        }

        // Set cpuProviderInit to true if the above work successfully, false otherwise.
        if (installedCpus == null) {
            ASMLog.warning.println ("HawkCPUTemperatureProvider.initCPUProviderInfo() failed, installedCpus == null");
            cpuProviderInit = false;
        } else if (maxNumCpus < 0) {
            ASMLog.warning.println ("HawkCPUTemperatureProvider.initCPUProviderInfo() failed, maxNumCpus < 0");
            cpuProviderInit = false;
        } else {
            // Only a full success is cached. After a failure, every later call queries the CPU
            // provider again.
            cpuProviderInit = true;
        }

        return cpuProviderInit;
    }


    /*
     * Returns a default -99.99 as the cpu threshold.  This default threshold value
     * is returned for all CPUs regardless of whether it is installed or not.
     */
     public double getCPUDefaultThresholdValue() {
        // Same sentinel value as getCPUDefaultTemperatureValue().
        return -99.99;
    }

    /**
     * This command retrieves the current temperature for all CPUs installed.
     * @return an array of zero based temperature values for all CPUs installed.
     * @throws SPException
     */
    public double[] cpuCurrentTemperatures() throws SPException {

        // If we can't init the CPU provider info successfully, throw an exception
        if (initCPUProviderInfo() == false) 
            throw new CmdFailedException ("CPU Provider did not initialize correctly.");

        // Sends a new temperature request on every call; the response is not reused across calls.
        AlertTemperatureResponse temp_response = session.cmdHelper.getAlertTemperatureResponse();

        // Only the low 16 bits of the reported CPU temperature are used.

        double temp_array[] = new double[maxNumCpus];
        for (int i = 0; i < maxNumCpus; i++) {
            if (installedCpus[i] == true) {
                // Only the low 16 bits are kept, so the result is never negative. For example,
                // 0x1002D becomes 0x2D, which is 45.
                temp_array[i] = 0xffff & (temp_response.getCPUTemp (i));
                if (ASMLog.getVerboseEnabled()){
                    ASMLog.verbose.println("HawkCPUTemperatureProvider.cpuCurrentTemperatures()  CPU " + (i+1) + " temp from response: " + temp_response.getCPUTemp (i));
                    ASMLog.verbose.println("HawkCPUTemperatureProvider.cpuCurrentTemperatures()  temp put in array: " + temp_array[i]);
                }
            } else {
                // Uninstalled slots get the -99.99 sentinel, which getCPUStatus maps to -1.
                temp_array[i] = getCPUDefaultTemperatureValue();
                if(ASMLog.getVerboseEnabled()) ASMLog.verbose.println("HawkCPUTemperatureProvider.cpuCurrentTemperatures()  CPU " + (i+1) + " not installed.");
            }
        }

        return temp_array;
    }


    /**
     * This command retrieves the temperature of the specified CPU. If the number
     * specified is not installed, the default (N/A) is returned.
     * @param cpuNum a non zero based cpu number.
     * @return temperature
     * @throws SPException
     */
    public double cpuCurrentTemperatures (int cpuNum) throws SPException {

        // If we can't init the CPU provider info successfully, throw an exception
        if (initCPUProviderInfo() == false) 
            throw new CmdFailedException ("CPU Provider did not initialize correctly.");

        // Validate the cpu data first. CpuNum is non-zero based.
        if ((cpuNum < 1) || (cpuNum > maxNumCpus )) 
            throw new DataInvalidException ("Invalid CPU number.");

        // If this cpu is not installed, return the default (N/A) CPU temperature.
        if (installedCpus[cpuNum-1] == false) {
            // This skips the temperature request entirely for an uninstalled CPU.
            return getCPUDefaultTemperatureValue();
        }

        // Get the temperature array for all CPUs and pick out the one requested.
        return cpuCurrentTemperatures ()[cpuNum-1];
    }



    /**
     * This method returns an array of CPU statuses for all CPUs. For example
     * Cpu 1 is at array index 0. The statuses have the following meaning:
     *
     *  -1 = CPU is not installed
     *   0 = OK
     *   1 = Warning
     * 
     * @return int Array of all CPU statuses. If a CPU is not installed, the 
     *             value -1 will be inserted in the array's cpu location.
     */
    public int[] getCPUStatus() throws SPException {

        // If we can't init the CPU provider info successfully, throw an exception
        if (initCPUProviderInfo() == false) 
            throw new CmdFailedException ("CPU Provider did not initialize correctly.");

        // One threshold set applies to all CPUs.
        TemperatureThresholds threshold = cpuTemperatureThresholds () [0];
        double temps[] = cpuCurrentTemperatures ();

        int status[] = new int[maxNumCpus];
        for (int i = 0; i < maxNumCpus; ++i) {

            // For example, with a warning threshold of 80, a reading of 45.0 gives 0. A reading of
            // 80.0 gives 1, and so does any negative reading other than the -99.99 sentinel.
            if ((temps[i] >= 0) && (temps[i] < threshold.warning())) {
                status[i] = 0;
            } else if (temps[i] != getCPUDefaultTemperatureValue() ) {
                status[i] = 1;
            } else {
                status[i] = -1;
            }
        }

        return status;
    }



    /**
     * This command retrieves the CPU temperature threshold.
     *
     * Note: only one set of thresholds is returned for all CPUs.
     *
     * @return array holding the single threshold set for all CPUs.
     * @throws SPException
     */
    public TemperatureThresholds[] cpuTemperatureThresholds() throws SPException { 

        TemperatureThresholds[] thresholds_array = new TemperatureThresholds[1];
        // Only CPU 1 is accepted by the single-CPU overload, so it stands for all CPUs.
        thresholds_array[0] = cpuTemperatureThresholds (1);
        return thresholds_array;
    }




    /**
     * This command retrieves the CPU temperature thresholds for a particular CPU.
     * cpuNum starts with 1; only CPU 1 is accepted.
     *
     * Note: only one set of thresholds is returned for all CPUs.
     *
     * @param cpuNum cpu number to retrieve threshold for, 1 based.
     * @return TemperatureThresholds of requested cpu.
     * @throws SPException
     */
    public TemperatureThresholds cpuTemperatureThresholds (int cpuNum) throws SPException {

        if (cpuNum != 1) {
            throw new DataInvalidException ("Invalid CPU number.");
        }
        MsgTemperatureThresholdResponse thresholds_cmd = session.cmdHelper.getMsgTemperatureThresholdResponse();
        // Entry 0 of the threshold response is the CPU set; the DASD provider reads entry 1.
        return thresholds_cmd.getThreshold(0); 
    }



    /**
     * This command returns the value of the default temperature of the CPU.
     *
     * @return double default (N/A) CPU temperature value.
     */
    public double getCPUDefaultTemperatureValue () {
        return -99.99;
    }

    // Returns the status of the CPU at the given 1-based index.
    public int getCPUStatus(int index) throws SPException {
        // The index is 1-based with no range check, so 0 or a value above maxNumCpus throws
        // ArrayIndexOutOfBoundsException. Each call re-reads all temperatures.
        return getCPUStatus()[index-1];
    }
}
