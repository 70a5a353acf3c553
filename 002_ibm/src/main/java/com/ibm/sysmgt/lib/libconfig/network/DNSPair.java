package com.ibm.sysmgt.lib.libconfig.network;

/**
 * One entry of the service processor's DNS host table: an IP address and its host name.
 */
public class DNSPair {

    protected final byte[] ipAddr;

    protected final String hostname;

    public DNSPair(byte[] _ipAddr, String _hostname) {
        ipAddr = _ipAddr;
        hostname = _hostname;
    }

    public byte[] getIPAddr() {
        return ipAddr;
    }

    public String getHostname() {
        return hostname;
    }
}
