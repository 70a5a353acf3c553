package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgBladeDescriptorResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemStatisticsProvider;

/**
 * The BladeRunnerSystemStatisticsProvider class contains functionality to determine general statistics 
 * information about a remotely managed system.
 * 
 */
public class BladeRunnerSystemStatisticsProvider extends HawkSystemStatisticsProvider
{
   /**
    * Constructs a BladeRunnerSystemStatisticsProvider object with the RSET communication session.
    * 
    * @param session the RSET session to use.
    */
   public BladeRunnerSystemStatisticsProvider(CommSession session)
   {
      super(session);
   }

   /**
    * Determine if the system is on.
    * 
    * @return boolean (true if system is powered on, false otherwise)
    * @throws SPException
    **/
   public boolean powerOn() throws SPException
   {
      // Each call sends a new blade descriptor request. The voltage provider builds one of these
      // objects per power check.
      MsgBladeDescriptorResponse descriptor = 
		  session.cmdHelper.getMsgBladeDescriptorResponse();
      // Only a power state of exactly 1 counts as on. Every other value is reported as off.
      if (descriptor.getPowerState() == 1)
    	  return true;
      else
    	  return false; 
   }

   /**
    * Get the current state of the managed system. Note: not supported in BladeRunner.
    * 
    * @throws SPException
    * @throws CmdUnsupportedException always
    */
   public byte currentState()
      throws SPException
   {
	  // Thrown on every call, before any command is sent.
	  throw new CmdUnsupportedException();
   }
}
