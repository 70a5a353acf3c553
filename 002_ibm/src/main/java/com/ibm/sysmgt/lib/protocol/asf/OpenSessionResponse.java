/*
 * Reinterprets a received ASF response as an open-session reply after checking that its message
 * type is 0x43. It exposes three fields read at fixed offsets from the payload start: a one-byte
 * status code and two four-byte session IDs. Each accessor reads the shared data buffer at call
 * time, so nothing is cached and every call goes back to the bytes.
 */
package com.ibm.sysmgt.lib.protocol.asf;

import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.util.NetworkByteOrder;

public class OpenSessionResponse extends ASFResponse 
{
   // message type definition from the spec
   protected static final int ASF_MSGTYPE_OPEN_SESSION_RESP = 0x43;

   // offsets for subparts of the data in the response
   protected static final int OFFSET_STATUS_CODE = 0;  // # of bytes
   /**
    * Payload bytes 1 to 3 after the status byte are not read here. Each session ID spans four
    * bytes, so the console ID occupies 4 to 7 and the client ID starts at 8.
    */
   protected static final int OFFSET_MGMT_CONSOLE_SESS_ID = 4;
   protected static final int OFFSET_CLIENT_SESS_ID = 8;

    public OpenSessionResponse(ASFResponse response) throws CmdMismatchException
    {
        super(response);
        if (getASFMessageType() != ASF_MSGTYPE_OPEN_SESSION_RESP) {
            throw new CmdMismatchException("ASFMessageType = " + ASF_MSGTYPE_OPEN_SESSION_RESP + " Expected.  " + getASFMessageType());
        }
    }

    //---------------------------------------------------------
    // Accessor Functions
    //---------------------------------------------------------

    public int getStatusCode() 
    {
        int id = NetworkByteOrder.ReadUCHAR(data, offset + OFFSET_STATUS_CODE);
        return id;
    }

    public long getMgmtConsoleSessionID() 
    {
        long id = NetworkByteOrder.ReadULONG(data, offset + OFFSET_MGMT_CONSOLE_SESS_ID);
        return id;
    }

    public long getClientSessionID() 
    {
        long id = NetworkByteOrder.ReadULONG(data, offset + OFFSET_CLIENT_SESS_ID);
        return id;
    }
}
