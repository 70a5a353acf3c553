/*
 * Mutable holder for one NIC or IP alias network setting. It implements the read side of
 * MgtNetworkConfigInfoInterface and adds setters and an alias index that the interface does not
 * expose. Arrays are stored and returned by reference, with no copying or length checks.
 */
package com.ibm.sysmgt.lib.libconfig.mgtnetwork;

public class MgtNetworkConfigInfo implements MgtNetworkConfigInfoInterface
{
    private String nicLableString=null;
    /**
     * Starts at 0, the same value as MgtNetworkConfigProviderInterface.NOT_IP_ALIAS.
     */
    private int aliasIndex=0; 
    private byte [] macAddress=null;
    /**
     * Boxed, like vlanIdEnable and vlanId, so the field stays null until it is set, and a getter
     * can tell an unset value from 0.
     */
    private Byte dhcpOption=null;
    private byte [] ipAddress=null;
    private byte [] netMask=null;
    private byte [] gateway=null;
    private Boolean vlanIdEnable=null;;
    private Integer vlanId=null;;   
	
	public int getAliasIndex()
	{
	    return aliasIndex;
	}
	
	public void setAliasIndex(int aliasIndex)
	{
	    this.aliasIndex=aliasIndex;
	}
	
	public Byte getDhcpOption()
	{
	    return dhcpOption;
	}
	
	/**
	 * Takes a Byte, so passing null clears the option again.
	 */
	public void setDhcpOption(Byte dhcpOption)
	{
	    this.dhcpOption=dhcpOption;
	}
	
	public byte[] getGateway()
	{
	    return gateway;
	}
	
	public void setGateway(byte[] gatewayIPAddress)
	{
	    this.gateway=gatewayIPAddress;
	}
	
	public byte[] getIpAddress()
	{
	    return ipAddress;
	}
	
	public void setIpAddress(byte[] ipAddress)
	{
	    this.ipAddress=ipAddress;
	}
	
	public byte[] getMacAddress()
	{
	    return macAddress;
	}
	
	public byte[] getNetMask()
	{
	    return netMask;
	}
	
	public void setNetMask(byte[] netMask)
	{
	    this.netMask=netMask;
	}
	
	public String getNicLableString()
	{
	    return nicLableString;
	}

	public Integer getVlanId()
	{
	    return vlanId;
	}
	public void setVlanId(Integer vlanId)
	{
	    this.vlanId=vlanId;
	}
	
	public Boolean getVlanIdEnable()
	{
	    return vlanIdEnable;
	}
	public void setVlanIdEnable(Boolean vlanIdEnable)
	{
	    this.vlanIdEnable=vlanIdEnable;
	}
	
	public void setMacAddress(byte[] macAddress)
	{
	    this.macAddress=macAddress;
	}
	
	public void setNicLableString(String nicLableString)
	{
	    this.nicLableString=nicLableString;
	}
	
}
