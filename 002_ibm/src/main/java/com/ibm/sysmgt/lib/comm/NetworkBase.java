package com.ibm.sysmgt.lib.comm;

import com.ibm.sysmgt.lib.exception.SPCommException;

import java.net.InetAddress;

/**
 * A CommProvider that reaches its service processor over the network (dot-command socket,
 * IPMI over LAN): the addresses and ports of both ends and the security algorithm in use.
 */
public interface NetworkBase extends CommProvider {

    public InetAddress getLocalAddress();

    public int getLocalPort() throws SPCommException;

    public int getSecurityAlgorithm();

    public InetAddress getTargetAddress() throws SPCommException;

    public int getTargetPort() throws SPCommException;
}
