package com.ibm.sysmgt.lib.libconfig.network;

/**
 * The IP settings a service processor's interface got from DHCP, with what else the DHCP server
 * handed out: the server's address, the domain name and up to three DNS servers.
 */
public class DHCPConfig extends IPConfig
{
	public static final int DNS_SERVER_COUNT = 3;

	protected byte[] dhcpServerAddr = null;

	protected String domainName = null;

	protected final byte[][] dnsServerAddr = new byte[DNS_SERVER_COUNT][];

	public void setDHCPServerAddr(byte[] addr)
	{
		dhcpServerAddr = addr;
	}

	public byte[] getDHCPServerAddr()
	{
		return dhcpServerAddr;
	}

	public void setDomainName(String name)
	{
		domainName = name;
	}

	public String getDomainName()
	{
		return domainName;
	}

	/** index 0 to 2 */
	public void setDNSServerAddr(byte[] addr, int index)
	{
		dnsServerAddr[index] = addr;
	}

	public byte[] getDNSServerAddr(int index)
	{
		return dnsServerAddr[index];
	}
}
