package com.ibm.sysmgt.lib.comm.rmcp.udpcomm;

import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;

import java.net.InetAddress;

/**
 * A datagram with its remote end point: the destination of an outgoing packet, the sender of a
 * received one.
 */
public interface UDPPacket extends DataPacket {

    public InetAddress getDestinationAddr();

    public int getDestinationPort();

    public void setDestination(InetAddress _destinationAddr, int _destinationPort);
}
