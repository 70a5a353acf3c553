package com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm;

import com.ibm.sysmgt.lib.comm.rmcp.udpcomm.UDPConnection;

/**
 * A connection that carries RMCP messages of one class (6 = ASF, 7 = IPMI) over UDP.
 */
public interface RMCPConnection extends UDPConnection {

    public int getRMCPVersion();

    public int getRMCPMessageClass();
}
