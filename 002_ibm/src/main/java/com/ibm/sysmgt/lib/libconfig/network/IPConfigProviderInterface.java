package com.ibm.sysmgt.lib.libconfig.network;

/**
 * IP settings of one network interface of the service processor.
 */
public interface IPConfigProviderInterface {

    public byte[] getHostIPAddress() throws com.ibm.sysmgt.lib.exception.SPException;

    public byte[] getNetMask() throws com.ibm.sysmgt.lib.exception.SPException;

    public byte[] getGatewayIPAddress() throws com.ibm.sysmgt.lib.exception.SPException;

    /** One of IPConfig.IP_CONFIG_METHOD_* (0 static, 1 DHCP, ...). */
    public byte getIPConfigMethod() throws com.ibm.sysmgt.lib.exception.SPException;

    public String getHostname() throws com.ibm.sysmgt.lib.exception.SPException;

    /** All of the above in one bean. */
    public IPConfig getIPConfig() throws com.ibm.sysmgt.lib.exception.SPException;
}
