/*
 * Declares read access to what a service processor interface got from DHCP, one value at a time or
 * bundled in a DHCPConfig, plus one write that switches DHCP on or off; every method may throw
 * SPException.
 */
package com.ibm.sysmgt.lib.libconfig.network;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * DHCP settings of the service processor's network interfaces and what its DHCP server assigned.
 */
public interface DHCPConfigProviderInterface {

    public DHCPConfig getDHCPConfig() throws SPException;

    public byte[] getDHCPServerAddr() throws SPException;

    /**
     * Returns all DNS server addresses at once, while the overload below reads a single one by
     * index.
     */
    public byte[][] getDNSServerAddr() throws SPException;

    public byte[] getDNSServerAddr(int index) throws SPException;

    public String getDomainName() throws SPException;

    public boolean getEnableStatus() throws SPException;

    public byte[] getGatewayIPAddress() throws SPException;

    public byte[] getHostIPAddress() throws SPException;

    public String getHostname() throws SPException;

    public byte[] getNetMask() throws SPException;

    public String getSPSuggestedHostName() throws SPException;

    public boolean setEnableStatus(boolean bEnabled) throws SPException;
}
