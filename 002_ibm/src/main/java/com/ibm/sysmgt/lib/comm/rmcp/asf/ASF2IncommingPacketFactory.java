package com.ibm.sysmgt.lib.comm.rmcp.asf;

import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacketFactory;

import java.net.DatagramPacket;

/**
 * Wraps the datagrams received on the ASF 2.0 socket as ASF2Packets (RSP header first). Outgoing
 * packets of that stack come from ASF2Base, which knows whether a session is running.
 */
public class ASF2IncommingPacketFactory implements DataPacketFactory {

    public DataPacket getDataPacket(int dataSize) {
        return new ASF2Packet(new byte[dataSize + ASF2Packet.RSP_HEADER_SIZE]);
    }

    public DataPacket getDataPacket(DatagramPacket dgPacket) {
        return new ASF2Packet(dgPacket);
    }
}
