/*
 * Wraps an already-received ASF response as a close-session reply and reads its one-byte status
 * code from the start of the payload region. Construction throws for any other message type.
 */
package com.ibm.sysmgt.lib.protocol.asf;

import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.util.NetworkByteOrder;

public class CloseSessionResponse extends ASFResponse 
{
   // message type definition from the spec
   protected static final int ASF_MSGTYPE_CLOSE_SESSION_RESP = 0x44;

   // offset of payload data from start of region data
   protected static final int OFFSET_STATUS_CODE = 0;  // # of bytes

    public CloseSessionResponse(ASFResponse response) throws CmdMismatchException
    {
        super(response);
        // The check runs after super(response) so that getASFMessageType reads the wrapped
        // message. A mismatch throws rather than returning an object whose accessor would read a
        // different layout.
        if (getASFMessageType() != ASF_MSGTYPE_CLOSE_SESSION_RESP) {
            throw new CmdMismatchException("ASFMessageType = " + ASF_MSGTYPE_CLOSE_SESSION_RESP + " Expected.  " + getASFMessageType());
        }
    }

    //---------------------------------------------------------
    // Accessor Functions
    //---------------------------------------------------------

    public int getStatusCode() 
    {
        // The offset is the payload start plus 0. The byte is read unsigned, giving 0 to 255.
        int id = NetworkByteOrder.ReadUCHAR(data, offset + OFFSET_STATUS_CODE);
        return id;
    }
}
