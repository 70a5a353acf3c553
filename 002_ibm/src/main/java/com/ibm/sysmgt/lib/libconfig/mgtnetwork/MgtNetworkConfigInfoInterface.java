/*
 * Read-only view of one NIC's management network settings, as passed to and returned by the
 * provider's config methods.
 */
package com.ibm.sysmgt.lib.libconfig.mgtnetwork;

public interface MgtNetworkConfigInfoInterface
{
	byte[] getMacAddress();
	
	Byte getDhcpOption();
	
	byte[] getIpAddress();
	
	byte[] getNetMask();
	
	byte[] getGateway();
	
	Boolean getVlanIdEnable();
	
	Integer getVlanId();
	
    String getNicLableString();
}
