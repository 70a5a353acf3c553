package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

import com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm.RMCPConnection;

import java.net.InetAddress;

/**
 * The target of an IPMI-over-LAN connection: the BMC's address (UDP 623, RMCP version 6, message
 * class 7 = IPMI) and the user, password and BMC key (Kg, IPMI 2.0 only) to log on with.
 */
public class IPMIConnection implements RMCPConnection {

    public static final int IPMI_PORT = 623;
    public static final int RMCP_VERSION = 0x06;
    public static final int RMCP_CLASS_IPMI = 0x07;

    protected InetAddress address;
    protected int port = IPMI_PORT;
    protected String userid;
    protected String password;
    protected String kg;

    public IPMIConnection(InetAddress _address, String _userid, String _password, String _kg) {
        address = _address;
        userid = _userid == null ? "" : _userid;
        password = _password == null ? "" : _password;
        kg = _kg;
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public int getRMCPVersion() {
        return RMCP_VERSION;
    }

    public int getRMCPMessageClass() {
        return RMCP_CLASS_IPMI;
    }

    public String getUserid() {
        return userid;
    }

    public String getPassword() {
        return password;
    }

    public String getKG() {
        return kg;
    }

    public String toString() {
        return "IPMIConnection " + address + ":" + port + " user '" + userid + "'";
    }
}
