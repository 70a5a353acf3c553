package com.ibm.sysmgt.lib.comm.rmcp.rspcomm;

import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;

/**
 * A datagram with an RSP (secure session) header, session id and sequence number, and in a
 * session an RSP trailer with the integrity value.
 */
public interface RSPPacket extends DataPacket {

    public long getRSPSessionID();

    public void setRSPSessionID(long sessionID);

    public long getRSPSeqNum();

    public void setRSPSeqNum(long seqNum);

    public void configOutgoingRSPTrailer(int nextHeader);

    public int configRSPTrailerIndexes();

    /** Writes the integrity value computed with the session integrity key. */
    public void validateRSPMessage(byte[] SIK);

    public boolean isRSPMessageValid(byte[] SIK);
}
