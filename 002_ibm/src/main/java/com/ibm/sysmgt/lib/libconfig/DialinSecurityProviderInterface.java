package com.ibm.sysmgt.lib.libconfig;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.libconfig.DialinSecuritySettings;

/**
 * Reads and writes the dial-in security settings as one DialinSecuritySettings object rather than
 * field by field.
 */
public interface DialinSecurityProviderInterface {
	/**
	 * Fields declared in an interface are implicitly public static final, so every implementer
	 * exposes this string.
	 */
	String COPYRIGHT= " Licensed Materials - Property of Acme Systems, (C) COPYRIGHT 2007 "
			+"All Rights Reserved. US Government Users restricted Rights - Use, "
			+"Duplication or Disclosure restricted by GSA ADP Schedule Contract "
			+"with Acme Systems.";

	/**
	 * Gets the settings under the Dialin Security Menu, Authentication 
	 * @return Dialin security settings under Authentication
	 * @throws SPException on error from service processor
	 */
	DialinSecuritySettings getDialinSecuritySettings() throws SPException;
	
	
	/**
     * Sets  Dialin Security settings
     * 
     * @param settings Dialin Security settings
     * @throws SPException on error from service processor
     * @see DialinSecuritySettings
     */
    void setDialinSecuritySettings( DialinSecuritySettings settings) throws SPException;
    

}
