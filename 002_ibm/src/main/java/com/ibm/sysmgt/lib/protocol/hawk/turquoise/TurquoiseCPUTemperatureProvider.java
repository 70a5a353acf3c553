package com.ibm.sysmgt.lib.protocol.hawk.turquoise;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCPUTemperatureProvider;
import com.ibm.sysmgt.lib.protocol.hawk.turquoise.response.TurquoiseMsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;

/**
 * Specialization of the generic Hawk CPU temperature provider for a
 * system which uses Turquoise firmware.
 *
 * @see com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCPUTemperatureProvider
 */
public class TurquoiseCPUTemperatureProvider extends HawkCPUTemperatureProvider 
{

   /**
    * @param _session the CommSession to which this provider is
    *                 associated.
    */
   public TurquoiseCPUTemperatureProvider(CommSession _session)
   {
    super(_session);
   }
    
   @Override
   public TemperatureThresholds cpuTemperatureThresholds(int cpuNum) throws SPException
   {
    TurquoiseMsgTemperatureThresholdResponse thresholds_cmd;
    
    // Only CPU 1 is accepted. Any other number, including 0, is rejected before a command is sent.
    if (cpuNum != 1)
      throw new DataInvalidException("Invalid CPU number.");
      
    // The cast relies on the session's helper returning a Turquoise threshold response, which the
    // Turquoise factory installs. getThreshold(0) then gives this one CPU's thresholds.
    thresholds_cmd = (TurquoiseMsgTemperatureThresholdResponse)session.cmdHelper.getMsgTemperatureThresholdResponse();
    return thresholds_cmd.getThreshold(0);
   }

}
