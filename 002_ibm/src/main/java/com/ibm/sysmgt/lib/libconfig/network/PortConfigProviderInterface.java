package com.ibm.sysmgt.lib.libconfig.network;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.PortSettings;

/**
 * Reads and writes a port's whole configuration as one PortSettings object. Unlike the NIC
 * interfaces, there is no chassis or blade addressing.
 */
public interface PortConfigProviderInterface
{
	/**
	 *	Return the configuration of the port
	 *
	 *	@return the current configuration through the PortSettings container
	 *
	 *	@exception SPException
	 */
	public PortSettings getPortConfiguration( ) throws SPException;
	
	/**
	 *	Set the configuration of the port
	 *
	 *	@param settings the configuration that is to be applied
	 *
	 *	@exception SPException
	 */
	 public void setPortConfiguration( PortSettings settings ) throws SPException;
	 
	 public static String COPYRIGHT =
		" Licensed Materials - Property of Example Corp, " +
		"(C) COPYRIGHT 2007 All Rights Reserved. " +
		"US Government Users restricted Rights - " + 
		"Use, Duplication or Disclosure restricted " +
		"by GSA ADP Schedule Contract with Example Corp.";
}
