package com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm;

import com.ibm.sysmgt.lib.comm.rmcp.udpcomm.UDPPacket;

/**
 * A datagram with an RMCP header (version, reserved, sequence number, message class), plus the
 * ACK timeout and retry count that RMCPBase uses when it waits for the ACK.
 */
public interface RMCPPacket extends UDPPacket {

    public int getRMCPVersion();

    public void setRMCPVersion(int ver);

    public void setRMCPReserved(int res);

    public int getRMCPSeqNum();

    public void setRMCPSeqNum(int seqNum);

    public int getRMCPMessageClass();

    public void setRMCPMesssageClass(int msgClass);

    public boolean isRMCPAck();

    public int getRMCPAckTimeout();

    public int getRMCPRetryCount();
}
