package com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.network.IPConfig;
import com.ibm.sysmgt.lib.libconfig.network.IPConfigProviderInterface;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetNetworkConfigRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetNetworkConfigResponse;

/**
 * The IP settings of one LAN channel of an IPMI BMC, read with Get LAN Configuration Parameters:
 * IP address (3), address source (4), subnet mask (6), default gateway (12). The instance is the
 * 1-based index into the session's LAN channels. An IPMI BMC has no host name setting.
 */
public class IPConfigProvider implements IPConfigProviderInterface
{
	public static final byte PARAM_IP_ADDRESS = 3;
	public static final byte PARAM_IP_ADDRESS_SOURCE = 4;
	public static final byte PARAM_SUBNET_MASK = 6;
	public static final byte PARAM_DEFAULT_GATEWAY = 12;

	protected final int instance;
	protected final IPMICommSession session;

	public IPConfigProvider( int _instance, IPMICommSession _session )
	{
		instance = _instance;
		session = _session;
	}

	protected byte channel() throws SPException
	{
		byte channel = session.getLanChannelNumber( instance );
		if ( channel == -1 )
		{
			throw new DataInvalidException( "no LAN channel " + instance );
		}
		return channel;
	}

	protected GetNetworkConfigResponse getParameter( byte parameter ) throws SPException
	{
		return GetNetworkConfigResponse.getInstance( session.getProvider().sendRequest(
			new GetNetworkConfigRequest( channel(), parameter ) ) );
	}

	public byte[] getHostIPAddress() throws SPException
	{
		return getParameter( PARAM_IP_ADDRESS ).getIPAddress();
	}

	public byte[] getNetMask() throws SPException
	{
		return getParameter( PARAM_SUBNET_MASK ).getIPAddress();
	}

	public byte[] getGatewayIPAddress() throws SPException
	{
		return getParameter( PARAM_DEFAULT_GATEWAY ).getIPAddress();
	}

	/**
	 * DHCP when the BMC reports its address source as DHCP, static otherwise.
	 */
	public byte getIPConfigMethod() throws SPException
	{
		byte source = getParameter( PARAM_IP_ADDRESS_SOURCE ).getIPAddressSource();
		return ( source == IPConfig.IP_CONFIG_METHOD_DHCP )
			? IPConfig.IP_CONFIG_METHOD_DHCP : IPConfig.IP_CONFIG_METHOD_STATIC;
	}

	/** An IPMI BMC keeps no host name: empty. */
	public String getHostname() throws SPException
	{
		return "";
	}

	public IPConfig getIPConfig() throws SPException
	{
		IPConfig config = new IPConfig();
		config.setHostIPAddress( getHostIPAddress() );
		config.setNetMask( getNetMask() );
		config.setGatewayIPAddress( getGatewayIPAddress() );
		config.setMethod( getIPConfigMethod() );
		config.setHostname( getHostname() );
		return config;
	}
}
