/*
 * Builds the 4-byte payload of the IPMI request with NetFn 0x06 and command 0x3C, which carries
 * the ID of the session to close.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.util.IntelByteBuffer;

public class CloseSessionRequest
    extends IPMIRequest
{
    public CloseSessionRequest ( int _sessionID ) {
        super((byte)0x06, (byte)0, (byte)0x3C);
        sessionID = _sessionID;
    }

    //--------------------member start-------------------------------------------
    protected int   sessionID = 0;
    //--------------------member end-------------------------------------------

    //-----------------constant start---------------------------------------------
    protected static final int LENGTH = 4;
    //-----------------constant end---------------------------------------------

    public int  getDataLength()
    {
        return LENGTH;
    }

    public void fillInData( byte[] data, int offset){
        // The ID fills payload bytes 0–3 through IntelByteBuffer.WriteLONG.
        IntelByteBuffer.WriteLONG ( data, sessionID, offset);
    }

}
