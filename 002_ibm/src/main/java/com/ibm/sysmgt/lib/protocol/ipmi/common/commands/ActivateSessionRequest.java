/*
 * Builds the 22-byte payload of the IPMI request with NetFn 0x06 and command 0x3A, whose reply
 * ActivateSessionResponse parses. The constructor only stores the four values; fillInData lays
 * them into the caller's buffer at fixed offsets, and getDataLength reports how much room that
 * needs.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.util.IntelByteBuffer;

public class ActivateSessionRequest
    extends IPMIRequest
{
    public ActivateSessionRequest (int   _authType,         int  _maxPrivlege,
                                   byte[]_challengeData, long _seqNum
                                    ){

        super((byte)0x06, (byte)0, (byte)0x3A);

        authType      = _authType;
        maxPrivlege   = _maxPrivlege;
        challengeData = _challengeData;
        seqNum        = _seqNum;
    }

    //--------------------member start-------------------------------------------
    protected static final int OFFSET_AUTH_TYPE          = 0;
    protected static final int OFFSET_MAX_PRIVILEGE      = 1;
    protected static final int OFFSET_CHALLENGE_STRING   = 2;
    protected static final int OFFSET_SEQ_NUM            = 18;

    /**
     * Auth type and privilege take one byte each, the challenge 16 bytes (offsets 2–17) and the
     * sequence number 4 bytes from offset 18, so 1 + 1 + 16 + 4 = 22.
     */
    protected static final int LENGTH_DATA               = 22;

    protected int authType                               = 0;
    protected int maxPrivlege                            = 0;
    protected byte challengeData[]                       = null;
    protected long seqNum                                = 0;
    //---------------------member end--------------------------------------------

    public int  getDataLength()
    {
        return LENGTH_DATA;
    }

    /**
     * Expects room for 22 bytes from offset; challengeData must hold at least 16 bytes, otherwise
     * arraycopy throws (IndexOutOfBoundsException when shorter, NullPointerException when null).
     */
    public void fillInData( byte[] data, int offset){
        // The casts keep only the low 8 bits of each int, so 0x104 is sent as 0x04.
        data[offset + OFFSET_AUTH_TYPE]                = (byte) authType;
        data[offset + OFFSET_MAX_PRIVILEGE]            = (byte) maxPrivlege;

        // challenge string is 16 bytes
        System.arraycopy ( challengeData, 0, data,
                           offset + OFFSET_CHALLENGE_STRING,
                           16
                          );

        IntelByteBuffer.WriteULONG ( data, seqNum, offset + OFFSET_SEQ_NUM );

    }

}
