package com.ibm.sysmgt.lib.comm.rmcp;

import java.net.DatagramPacket;

/**
 * Makes the packet objects of one protocol stack: empty ones for sending (an RMCP ACK) and ones
 * wrapping a received datagram.
 */
public interface DataPacketFactory {

    /**
     * A packet whose protocol data (past any lower-layer header) is dataSize bytes long.
     */
    public DataPacket getDataPacket(int dataSize);

    public DataPacket getDataPacket(DatagramPacket dgPacket);
}
