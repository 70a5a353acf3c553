/*
 * Holds one interface's IP settings (address, mask, gateway, hostname and how the address is
 * obtained) and renders them as text. ipToString and methodToString are static and can be called
 * without an instance, and print writes all five fields through them.
 */
package com.ibm.sysmgt.lib.libconfig.network;

import java.io.PrintStream;

public class IPConfig
{
	// -----------------------------------
	// protected data members
	// -----------------------------------
	protected byte[] hostIPAddress = null;
	protected byte[] netMask = null;
	protected byte[] gatewayIPAddress = null;
	protected String hostname = null;
    /**
     * Starts as IP_CONFIG_METHOD_NULL, which methodToString reports as "unknown".
     */
    protected byte   method = -1;

	// -----------------------------------
	// constants
	// -----------------------------------

	public static final byte IP_CONFIG_METHOD_OPTION_COUNT = 3;

	public static final byte IP_CONFIG_METHOD_STATIC = 0;
	public static final byte IP_CONFIG_METHOD_DHCP = 1;
	public static final byte IP_CONFIG_METHOD_DHCP_THEN_STATIC = 2;
	public static final byte IP_CONFIG_METHOD_NAT = 3;
    public static final byte IP_CONFIG_METHOD_NULL = -1;
	
	// -----------------------------------
	// methods
	// -----------------------------------

	public byte[] getHostIPAddress()
	{
		return hostIPAddress;
	}

	public void setHostIPAddress(byte[] hostIPAddress)
	{
		this.hostIPAddress = hostIPAddress;
	}

	public byte[] getNetMask()
	{
		return netMask;
	}

	public void setNetMask(byte[] netMask)
	{
		this.netMask = netMask;
	}

	public byte[] getGatewayIPAddress()
	{
		return gatewayIPAddress;
	}

	public void setGatewayIPAddress(byte[] gatewayIPAddress)
	{
		this.gatewayIPAddress = gatewayIPAddress;
	}

	public String getHostname()
	{
		return hostname;
	}

	public void setHostname(String hostname)
	{
		this.hostname = hostname;
	}

	public byte getMethod()
	{
		return method;
	}

	public void setMethod(byte method)
	{
		this.method = method;
	}

	public String IPToString(byte[] ipAddress)
	{
		return ipToString(ipAddress);
	}
	public static String ipToString(byte[] ipAddress) {
		if (ipAddress == null) {
			return new String("0.0.0.0");
		} else if (ipAddress.length == 4) {
			StringBuffer sb = new StringBuffer();
			int i;
			// The loop stops one byte short and leaves i at 3, so the last byte is appended
			// without a trailing separator.
			for (i = 0; i < 3; i ++) {
				sb.append(ipAddress[i] & 0xff);
				sb.append('.');
			}
			sb.append(ipAddress[i] & 0xff);
			return sb.toString();
		} else if (ipAddress.length == 16) {
			// A sixteen-byte address is written as 16 decimal values joined by colons; for
			// example, a first byte of 0xFE prints as 254.
			StringBuffer sb = new StringBuffer();
			int i;
			for (i = 0; i < 15; i ++) {
				sb.append(ipAddress[i] & 0xff);
				sb.append(':');
			}
			sb.append(ipAddress[i] & 0xff);
			return sb.toString();
 		} else {
    			return new String("0.0.0.0");
		} 
	}
	public static String methodToString(byte method) {
		switch (method) {
			case IP_CONFIG_METHOD_STATIC: return "Static";
			case IP_CONFIG_METHOD_DHCP: return "DHCP";
			case IP_CONFIG_METHOD_DHCP_THEN_STATIC: return "DHCP then Static";
			case IP_CONFIG_METHOD_NAT: return "NAT";
			default: return "unknown";
		}
	}

    public void print(PrintStream out) {
		out.println("method = " + methodToString(getMethod()));
		out.println("ip = " + ipToString(getHostIPAddress()));
		// An unset hostname prints as the text null.
		out.println("hostname = " + getHostname());
		out.println("gateway = " + ipToString(getGatewayIPAddress()));
		out.println("subnet mask = " + ipToString(getNetMask()));
    }

}
