package com.ibm.sysmgt.lib.protocol.hawk.turquoise;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertVoltageRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgTemperatureThresholdRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgTemperatureThresholdResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCmdHelper;
import com.ibm.sysmgt.lib.protocol.hawk.turquoise.response.TurquoiseAlertVoltageResponse;
import com.ibm.sysmgt.lib.protocol.hawk.turquoise.response.TurquoiseMsgTemperatureThresholdResponse;

/**
 * This class provides low-level access to commands which query the remote entity regarding sensor readings.
 * It caches response objects, so that an additional command to the remote entity will not be asserted
 * if the cached value will suffice.
 *
 * @see com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkCmdHelper
 */
public class TurquoiseCmdHelper extends HawkCmdHelper
{

   public TurquoiseCmdHelper(HawkCommSession hawkSession)
   {
    super(hawkSession); 
   }
    
   @Override
   public AlertVoltageResponse getAlertVoltageResponse()
      throws SPException
   {
    AlertVoltageRequest request;
    byte[] response;
    TurquoiseAlertVoltageResponse responseCmd;

    // Unlike the threshold lookup, this never reads the cache. Every call sends a new command, and
    // the response is still stored in the session table.
    request = new AlertVoltageRequest();
    response = base.sendCommand(request);
    responseCmd = new TurquoiseAlertVoltageResponse(response);
    session.putCmdIntoTable(responseCmd);

    return responseCmd;
   }

   @Override
   public MsgTemperatureThresholdResponse getMsgTemperatureThresholdResponse()
      throws SPException
   {
    MsgTemperatureThresholdRequest request;
    byte[] response;
    TurquoiseMsgTemperatureThresholdResponse responseCmd;

    // reuse the cached temperature threshold response if one exists
    responseCmd = (TurquoiseMsgTemperatureThresholdResponse)session.lastResponseCmds.get(new Byte((byte) -32)); 
    // A cached response is looked up under key -32. A command is sent only when that lookup
    // misses, so later calls reuse the stored response while it stays in the table.
    if (responseCmd == null)
    {

      request = new MsgTemperatureThresholdRequest();
      response = base.sendCommand(request);
      responseCmd = new TurquoiseMsgTemperatureThresholdResponse(response);
      session.putCmdIntoTable(responseCmd);
    }

    return responseCmd;
   }
}
