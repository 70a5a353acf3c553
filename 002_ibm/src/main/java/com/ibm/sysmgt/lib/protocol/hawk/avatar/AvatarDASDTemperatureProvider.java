package com.ibm.sysmgt.lib.protocol.hawk.avatar;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarAlertTemperatureResponse;
import com.ibm.sysmgt.lib.protocol.hawk.avatar.response.AvatarMsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkDASDTemperatureProvider;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;

/**
 * This class provides a unified way to access the DASD threshold and current temperatures.
 */

public class AvatarDASDTemperatureProvider extends HawkDASDTemperatureProvider {
    //Constructor
    public AvatarDASDTemperatureProvider(CommSession session) {
        super(session);
    }

	protected void initDASDProviderInfo() 
    {
		// Fixed at two sensors, so the current temperature array always has two entries.
		maxNumDASDs = 2;
	}
	
    public double[] dasdCurrentTemperatures() throws SPException {
        // A fresh ALERT_TEMPERATURE command is sent on each call.
        AvatarAlertTemperatureResponse temp_response = (AvatarAlertTemperatureResponse)
            session.cmdHelper.getAlertTemperatureResponse();

        //return array
        double[] temp_array = new double[maxNumDASDs];

        //Loop and get the temperatures and put into the array

        for (int i = 0; i < maxNumDASDs; i++)
        {
            temp_array[i] = temp_response.getDASDTemp(i);
        }
        return temp_array;
    }

    /**
     * This method returns the threshold values as a TemperatureThresholds object for the DASD
     * specified on parm "index", which can be 1.
     */

    public TemperatureThresholds dasdTemperatureThresholds(int index) throws SPException
    {
        //Make sure DASD number is within range
        if (index != 1)
        {
            // Only index 1 has a threshold entry. Every other index throws.
            throw new DataInvalidException("Invalid DASD number.");
        }

        // Comes from the session table when already stored, like the CPU thresholds.
        AvatarMsgTemperatureThresholdResponse thresholds_cmd =
            (AvatarMsgTemperatureThresholdResponse)session.cmdHelper.
            getMsgTemperatureThresholdResponse();

        //threshold entry for the DASD sensor
        return thresholds_cmd.getThreshold(3);
    }
}
