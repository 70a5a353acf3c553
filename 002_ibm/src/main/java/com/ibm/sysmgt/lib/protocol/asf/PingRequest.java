package com.ibm.sysmgt.lib.protocol.asf;

import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFRequest;

/**
 * ASF presence ping; the client answers with a pong (PongResponse). It carries no data.
 */
public class PingRequest extends ASFRequest
{
   // message type definition from the spec
   protected static final int ASF_MSGTYPE_PING = 0x80;

   public PingRequest()
   {
      super(ASF_MSGTYPE_PING, true);
   }
}
