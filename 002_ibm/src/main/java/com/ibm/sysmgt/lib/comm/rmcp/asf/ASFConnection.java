/*
 * Holds the destination address and port plus an RMCP version and message class for one ASF
 * target, as both a DataConnection and an RMCPConnection. ASFBase.openConnection casts its
 * connection to this type and copies the address and port into the fields it stamps on every
 * outgoing packet.
 */
package com.ibm.sysmgt.lib.comm.rmcp.asf;

import com.ibm.sysmgt.lib.comm.rmcp.DataConnection;
import com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm.RMCPConnection;

import java.net.InetAddress;

public class ASFConnection implements DataConnection, RMCPConnection {
    
    protected int RMCPVersion;
    protected int RMCPClassOfMessage;
    protected java.net.InetAddress address;
    protected int port;
    
    /**
     *  ASF Connection Constructor
     */
    public ASFConnection(InetAddress _destAddr) {
        // Delegates with port 623 and the value 6 for both RMCP version and message class, so only
        // the address varies.
        this(_destAddr, 623, 6, 6);
    }
    
    /**
     *  ASF Connection Constructor
     */
    public ASFConnection(java.net.InetAddress _destAddr, int _destPort, int _RMCPVersion, int _RMCPClassOfMessage) {
        // These defaults are replaced just below, so the four arguments alone set the state; null
        // or out-of-range values are stored unchecked.
        RMCPVersion = 0;
        RMCPClassOfMessage = 0;
        address = null;
        port = 0;
        
        address = _destAddr;
        port = _destPort;
        RMCPVersion = _RMCPVersion;
        RMCPClassOfMessage = _RMCPClassOfMessage;
    }
    
    /**
     * getRMCPMessageClass
     */
    public int getRMCPMessageClass() { return RMCPClassOfMessage; }

    /**
     * setRMCPMessageClass
     */
    public void setRMCPMessageClass(int msgClass) { RMCPClassOfMessage = msgClass; }

    /**
     * getRMCPVersion
     */
    public int getRMCPVersion() { return RMCPVersion; }

    /**
     * setRMCPVersion
     */
    public void setRMCPVersion(int _version) { RMCPVersion = _version; }

    /**
     * getAddress
     */
    public java.net.InetAddress getAddress() { return address; }

    /**
     * setAddress
     */
    public void setAddress(java.net.InetAddress destAddr) { address = destAddr; }

    /**
     * getPort
     */
    public int getPort() { return port; }
    
    /**
     * setPort
     */
    public void setPort(int destPort) { port = destPort; }
    
    @Override
    public String toString() {
        // The text starts with a newline and leaves out the RMCP version.
        StringBuffer sb = new StringBuffer();
        
        sb.append("\nASF Connection ");
        sb.append("dest:"+this.getAddress()+"::"+this.getPort() + "\n");
        sb.append("RMCPMesageClass "+this.getRMCPMessageClass() + "\n");
        
        return sb.toString();
    }
}
