package com.ibm.sysmgt.lib.comm.rmcp.udpcomm;

import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;

import java.net.InetAddress;

/**
 * A connection to a remote UDP end point.
 */
public interface UDPConnection extends DataConnection {

    public InetAddress getAddress();

    public int getPort();
}
