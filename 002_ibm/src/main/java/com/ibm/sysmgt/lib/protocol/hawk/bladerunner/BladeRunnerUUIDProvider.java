package com.ibm.sysmgt.lib.protocol.hawk.bladerunner;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgBladeDescriptorResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkUUIDProvider;

/**
 * The BladeRunnerUUIDProvider class contains functionality to get the correct UUID.
 * 
 */
public class BladeRunnerUUIDProvider extends HawkUUIDProvider
{
   /**
    * Constructs a BladeRunnerUUIDProvider object with the RSET communication session.
    * 
    * @param session the RSET session to use.
    */
   public BladeRunnerUUIDProvider(CommSession session)
   {
      super(session);
   }
   
   /**
    * Get the UUID from the remote BladeCenter blade.
    * 
    * @return the UUID from the system
    * @throws SPException
    */
   public byte[] rUUID() throws SPException
   {
      // The UUID is read from the blade descriptor rather than from a separate UUID command, and
      // it is requested again on every call.
      MsgBladeDescriptorResponse uuid_response = session.cmdHelper.getMsgBladeDescriptorResponse();      
      // Returned as the descriptor gives it, with no length or content check.
      return uuid_response.getSystemUUID();
   }
}
