/*
 * Contract for reading and writing management network settings on a blade. Each setting is
 * addressed by chassis ID, blade ID and NIC index, plus an alias index where IP aliases apply.
 * Whole settings travel as MgtNetworkConfigInfoInterface objects, while the per-field methods read
 * or write one value each. The capability, NIC number and support queries describe what a NIC
 * offers, and every method can fail with SPException.
 */
package com.ibm.sysmgt.lib.libconfig.mgtnetwork;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.List;

public interface MgtNetworkConfigProviderInterface
{
	public static final int CURRENT_CHASSIS=1;
	
	/**
	 * Value 0 for an aliasIndex argument; MgtNetworkConfigInfo's alias index also starts at this
	 * value.
	 */
	public static final byte NOT_IP_ALIAS=0;
	
	/**
	 * Values for getDhcpOption and setDhcpOption; 0 to 2 are the same numbers IPConfig uses for
	 * its static, DHCP and DHCP-then-static methods.
	 */
	public static final byte DHCP_DISABLED=0;
	public static final byte DHCP_ENABLED=1;
	public static final byte DHCP_TRY_FAIL_USE_STATIC_IP=2;
    
    MgtNetworkConfigInfoInterface getMgtNetworkConfig(int chassisID,
			                                        int bladeID,
			                                        int NICIndex,
			                                        int aliasIndex)
	                                                throws SPException;
    
    /**
     * Returns a raw List, so callers must cast each element; this signature does not fix the
     * element type.
     */
    List getMgtNetworkConfig(int chassisID,
						int bladeID,
						int NICIndex)
										throws SPException;
    
	List getMgtNetworkConfigs(int chassisID,
			                          int bladeID)
	                            throws SPException;
	
    /**
     * Overload without aliasIndex; the five-argument form below addresses a single alias.
     */
    void setMgtNetworkConfig(int chassisID,
                             int bladeID,
                             int NICIndex,
                             MgtNetworkConfigInfoInterface netConfig)
	                    throws SPException;
    
	void setMgtNetworkConfig(int chassisID,
			                 int bladeID,
			                 int nicIndex,
			                 int aliasIndex,
			                 MgtNetworkConfigInfoInterface netConfig)
	                throws SPException;	
    
	/**
	 * Returns a MgtNetworkCapability whose flags, such as isSupportVlan or isSupportDHCP, tell
	 * callers which of the per-field setters the NIC supports.
	 */
	MgtNetworkCapability getMgtNetworkCapability(   int chassisID,
				                                    int bladeID,
				                                    int NICIndex)
        		                        throws SPException;

    /**
     * NIC indexes come back as bytes, so an index above 127 reads as negative unless it is masked
     * with 0xff.
     */
    byte [] getNicNumbers(  int chassisID,
                            int bladeID)
	                			throws SPException;
   
    boolean isSupportMgtNetworkConfig(int chassisID,
                          	          int bladeID)
                        	   throws SPException;
   
	byte[] getMACAddress(   int chassisID,
				            int bladeID,
				            int NICIndex)
	            	throws SPException;


	String getNICLabel(int chassisID,
			           int bladeID,
			           int NICIndex)
            	throws SPException;
	
	byte getDhcpOption(int chassisID, int bladeID, int nicIndex) throws SPException;
	
	void setDhcpOption(int chassisID, int bladeID, int nicIndex, byte dhcpOption) throws SPException;
	
	void setEnabled(int chassisID, int bladeID, int nicIndex, boolean enabled) throws SPException;
 
	boolean isEnabled(int chassisID, int bladeID, int nicIndex) throws SPException;

	void setVlanId(int chassisID, int bladeID, int nicIndex, int vlanId) throws SPException;
	
	int getVlanId(int chassisID, int bladeID, int nicIndex) throws SPException;

	void setVlanIdEnabled(int chassisID, int bladeID, int nicIndex, boolean vlanIdEnabled) throws SPException;
	
	boolean isVlanIdEnabled(int chassisID, int bladeID, int nicIndex) throws SPException;
	 
	/**
	 * Overloads that take an aliasIndex address one IP alias of the NIC; the shorter forms take no
	 * alias.
	 */
	void setIpAddress(int chassisID, int bladeID, int nicIndex, byte[] ipAddress) throws SPException;
	
	byte[] getIpAddress(int chassisID, int bladeID, int nicIndex) throws SPException;
	
	void setIpAddress(int chassisID, int bladeID, int nicIndex, int aliasIndex, byte[] ipAddress) throws SPException;
	
	byte[] getIpAddress(int chassisID, int bladeID, int nicIndex, int aliasIndex) throws SPException;
	
	void setNetMask(int chassisID, int bladeID, int nicIndex, byte[] netMask) throws SPException;
	 
	byte[] getNetMask(int chassisID, int bladeID, int nicIndex) throws SPException;
	
	void setNetMask(int chassisID, int bladeID, int nicIndex, int aliasIndex, byte[] netMask) throws SPException;
	 
	byte[] getNetMask(int chassisID, int bladeID, int nicIndex, int aliasIndex) throws SPException;
	
	void setGateway(int chassisID, int bladeID, int nicIndex, byte[] gateway) throws SPException;
	 
	byte[] getGateway(int chassisID, int bladeID, int nicIndex) throws SPException;
	
	void setGateway(int chassisID, int bladeID, int nicIndex, int aliasIndex, byte[] gateway) throws SPException;
	 
	byte[] getGateway(int chassisID, int bladeID, int nicIndex, int aliasIndex) throws SPException;
	
}
