package com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig;

/**
 * Holds one LAN alert destination address (LAN configuration parameter 19) in memory: the LAN
 * channel, the destination selector, the address format (0 = IPv4 address and MAC address), the
 * gateway selector and the address bytes. The setters store values as given, with no range checks.
 */
public class LANAlertDestinationAddress
{
	protected int channelNum = 0;
	protected byte destSelect = 0;
	protected byte format = 0;
	protected byte gatewaySelect = 0;
	protected byte[] address = new byte[0];

	public void setChannelNumber( int channelNum )
	{
		this.channelNum = channelNum;
	}

	public int getChannelNumber()
	{
		return ( channelNum );
	}

	public void setDestSelector( byte destSelect )
	{
		this.destSelect = destSelect;
	}

	public byte getDestSelector()
	{
		return ( destSelect );
	}

	public void setFormat( byte format )
	{
		this.format = format;
	}

	public byte getFormat()
	{
		return ( format );
	}

	public void setGatewaySelector( byte gatewaySelect )
	{
		this.gatewaySelect = gatewaySelect;
	}

	public byte getGatewaySelector()
	{
		return ( gatewaySelect );
	}

	public void setAddress( byte[] address )
	{
		this.address = address;
	}

	public byte[] getAddress()
	{
		return ( address );
	}
}
