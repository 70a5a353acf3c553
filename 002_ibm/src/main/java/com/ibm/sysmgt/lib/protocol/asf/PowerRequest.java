/*
 * Builds an ASF power-control request in which the command value itself becomes the message type:
 * reset, power up, power down or power cycle.
 */
package com.ibm.sysmgt.lib.protocol.asf;

import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFRequest;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;

public class PowerRequest extends ASFRequest
{
   // message type definition from the spec
   public static final int RESET_REQ_MSGTYPE     = 0x10;
   public static final int POWER_UP_REQ_MSGTYPE  = 0x11;
   public static final int POWER_DOWN_REQ_MSGTYPE= 0x12;
   public static final int POWER_CYCLE_MSGTYPE   = 0x13;

   public PowerRequest(int powerCmd) throws CmdInvalidException
   {
      // TBD - does this need to be a reliable message command
      super(powerCmd, false);

      // Only the four listed types pass. Any other value, for example 0x14, throws
      // CmdInvalidException, so no instance is ever returned.
      if (powerCmd != RESET_REQ_MSGTYPE && 
          powerCmd != POWER_UP_REQ_MSGTYPE &&
          powerCmd != POWER_DOWN_REQ_MSGTYPE &&
          powerCmd != POWER_CYCLE_MSGTYPE)
      {
         throw new CmdInvalidException("LIB - PROT.ASF -- PowerReq.PowerReq Invalid Cmd " + powerCmd);
      }
   }
}
