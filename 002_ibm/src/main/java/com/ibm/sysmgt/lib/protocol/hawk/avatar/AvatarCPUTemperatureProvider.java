package com.ibm.sysmgt.lib.protocol.hawk.avatar;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarAlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarMsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCPUTemperatureProvider;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;
import com.ibm.util.debug.ASMLog;

/**
 * This class provides a unified way to access the CPU temperatures on the system.
 */

public class AvatarCPUTemperatureProvider extends HawkCPUTemperatureProvider
{
    //Constructor
    public AvatarCPUTemperatureProvider(CommSession session)
    {
        super(session);
    }

    /**
     * This method gets the installed and maximum CPU information from the system and caches it.
     */
    protected boolean initCPUProviderInfo()
    {
        // Once a prior call has found both the installed and the maximum CPU info, the result is
        // kept and the service processor is not asked again.
        if (cpuProviderInit)
        {
            return true;
        }
        AvatarCPUProvider cpu_provider = null;
        //try and get the installed CPU info
        try
        {
            // An SPException leaves installedCpus and maxNumCpus as they were. The null and
            // negative check that follows then decides whether init failed, and a failed init is
            // retried on the next call.
            cpu_provider = new AvatarCPUProvider(session);
            //set the installed CPU info
            installedCpus = cpu_provider.installedCPU();
            //set the maximum number of CPUs
            maxNumCpus = cpu_provider.maxCPU();
            cpu_provider = null;
        }
        catch (SPException spe)
        {
            ASMLog.error.println("HawkCPUTemperatureProvider:initCPUProviderInfo() caught exception " + spe);
        }

        //make sure we got all required info
        if ((installedCpus == null) || (maxNumCpus < 0))
        {
            cpuProviderInit = false;
        }
        else
        {
            cpuProviderInit = true;
        }
        return cpuProviderInit;
    }

    /**
     * This method returns the current CPU temperatures in a double array.
     */
    public double[] cpuCurrentTemperatures() throws SPException
    {
        // Throws rather than returning partial data, so callers never get readings built from
        // missing CPU info.
        if (!initCPUProviderInfo())
        {
            throw new CmdFailedException("CPU Provider did not initialize correctly.");
        }

        AvatarAlertTemperatureResponse temp_response =
            (AvatarAlertTemperatureResponse)session.cmdHelper.getAlertTemperatureResponse();
        // One slot per possible CPU. The loop assumes installedCpus has at least maxNumCpus
        // entries.
        double[] temp_array = new double[maxNumCpus];

        for (int i = 0; i < maxNumCpus; i++)
        {
            if (installedCpus[i])
            {
                //don't forget that we have to do bit-wise operations to get the 2 bytes out                      
                temp_array[i] = 0xFFFF & temp_response.getCPUTemp(i);

                ASMLog.verbose.println("AvatarCPUTemperatureProvider.cpuCurrentTemperatures()  temp from response: " +
                                       temp_response.getCPUTemp(i) + "    temp put in array: " +
                                       temp_array[i]);
            }
            else
            {
                // Empty sockets get the default value, so the array stays indexed by CPU position.
                temp_array[i] = getCPUDefaultTemperatureValue();
            }                   
        }
        return temp_array;
    }

    /**
     * This method returns the threshold values as a TemperatureThresholds object for the CPU
     * specified on parm "cpuNum" generally only CPU 1 on avatar systems.
     */

    public TemperatureThresholds cpuTemperatureThresholds(int cpuNum) throws SPException
    {
        //Make sure cpuNum is within range
        if (cpuNum != 1)
        {
            // Only CPU 1 has a threshold entry. Any other number, including 0, is rejected.
            throw new DataInvalidException("Invalid CPU number.");
        }

        // The reply is taken from the session table when one is stored, so repeated calls send the
        // command only once.
        AvatarMsgTemperatureThresholdResponse thresholds_cmd =
            (AvatarMsgTemperatureThresholdResponse)session.cmdHelper.
            getMsgTemperatureThresholdResponse();

        //threshold entry for the CPU sensor
        return thresholds_cmd.getThreshold(2);
    }
}
