package com.ibm.sysmgt.lib.comm.rmcp.asf;

import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;
import com.ibm.sysmgt.lib.comm.rmcp.DataPacketFactory;

import java.net.DatagramPacket;

/**
 * Makes ASFPackets for the ASF 1.0 stack (RMCP directly on UDP).
 */
public class ASFPacketFactory implements DataPacketFactory {

    public DataPacket getDataPacket(int dataSize) {
        return new ASFPacket(new byte[dataSize]);
    }

    public DataPacket getDataPacket(DatagramPacket dgPacket) {
        return new ASFPacket(dgPacket);
    }
}
