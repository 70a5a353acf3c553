package com.ibm.sysmgt.lib.protocol.asf;

import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFRequest;

/**
 * Ends the ASF 2.0 secure session that it is sent in (the session id is in the RSP header); the
 * client answers with a CloseSessionResponse. It carries no data.
 */
public class CloseSessionRequest extends ASFRequest
{
   // message type definition from the spec
   protected static final int ASF_MSGTYPE_CLOSE_SESSION_REQ = 0x84;

   public CloseSessionRequest()
   {
      super(ASF_MSGTYPE_CLOSE_SESSION_REQ, true);
   }
}
