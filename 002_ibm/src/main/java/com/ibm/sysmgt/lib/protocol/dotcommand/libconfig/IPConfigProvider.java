/*
 * Reads one interface's IP settings from a dot-command service processor. Each getter builds a
 * request with IPConfigFormatter for the interface number fixed at construction, sends it through
 * the session's base and decodes the reply with the matching formatter method. getIPConfig repeats
 * all five reads and gathers the results into one IPConfig.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.network.IPConfig;
import com.ibm.sysmgt.lib.libconfig.network.IPConfigProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

/**
 * IP settings of one network interface of a dot-command service processor, read with the
 * IPConfigFormatter commands.
 */
public class IPConfigProvider implements IPConfigProviderInterface
{
    /**
     * Passed unchanged to every request builder; it is never checked here.
     */
    protected final int networkInterface;

    protected final DCCommSession session;

    public IPConfigProvider(int _networkInterface, DCCommSession _session)
    {
        networkInterface = _networkInterface;
        session = _session;
    }

    public byte[] getHostIPAddress() throws SPException
    {
        // One round trip per call: the request is built, sent and the reply decoded, with nothing
        // cached between calls.
        return IPConfigFormatter.getHostIPAddressFromCmd(session.getBase().sendCommand(IPConfigFormatter.getHostIPAddressCmd(networkInterface)));
    }

    public byte[] getNetMask() throws SPException
    {
        return IPConfigFormatter.getNetMaskFromCmd(session.getBase().sendCommand(IPConfigFormatter.getNetMaskCmd(networkInterface)));
    }

    public byte[] getGatewayIPAddress() throws SPException
    {
        return IPConfigFormatter.getGatewayIPAddressFromCmd(session.getBase().sendCommand(IPConfigFormatter.getGatewayIPAddressCmd(networkInterface)));
    }

    /** IPConfig.IP_CONFIG_METHOD_DHCP when DHCP is on, else IP_CONFIG_METHOD_STATIC. */
    public byte getIPConfigMethod() throws SPException
    {
        // The reply is decoded to a boolean first and only then mapped to IPConfig's method
        // constant.
        boolean dhcp = IPConfigFormatter.getDHCPEnabledFromCmd(session.getBase().sendCommand(IPConfigFormatter.getDHCPEnabledCmd(networkInterface)));
        return dhcp ? IPConfig.IP_CONFIG_METHOD_DHCP : IPConfig.IP_CONFIG_METHOD_STATIC;
    }

    public String getHostname() throws SPException
    {
        return IPConfigFormatter.getHostnameFromCmd(session.getBase().sendCommand(IPConfigFormatter.getHostnameCmd(networkInterface)));
    }

    public IPConfig getIPConfig() throws SPException
    {
        // Makes five separate round trips in this order. An SPException from any of them ends the
        // call, so no partly filled IPConfig is returned.
        IPConfig config = new IPConfig();
        config.setMethod(getIPConfigMethod());
        config.setHostIPAddress(getHostIPAddress());
        config.setNetMask(getNetMask());
        config.setGatewayIPAddress(getGatewayIPAddress());
        config.setHostname(getHostname());
        return config;
    }
}
