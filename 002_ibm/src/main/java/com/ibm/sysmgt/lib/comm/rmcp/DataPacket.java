package com.ibm.sysmgt.lib.comm.rmcp;

/**
 * A packet travelling through a DataLayer stack: the whole datagram buffer, every layer's header
 * included. Each layer casts it to the packet type it needs (UDPPacket, RMCPPacket, RSPPacket).
 */
public interface DataPacket {

    public byte[] getData();

    public int getDataLength();
}
