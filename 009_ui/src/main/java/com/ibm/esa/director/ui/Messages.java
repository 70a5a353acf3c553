package com.ibm.esa.director.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Base naming convention package for Messages helper class to retrieve
 * localized Strings. (non viewable output)
 */
abstract public class Messages
{
	static final String COPYRIGHT =
		"Licensed Materials - Property of IBM, " +
		"5722-SSI, 5765-E73, 5639-N89 " +  //$NON-NLS-1$ //$NON-NLS-2$
		"(C) COPYRIGHT 2008.  All Rights Reserved. " +
		"US Government Users restricted Rights - Use, Duplication or Disclosure" +
		" restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	static final long serialVersionUID = 10000L;
	
	public final static String BUNDLE_NAME = "com.ibm.esa.director.ui"; //$NON-NLS-1$
  
	public static String postalcode_validator_service_description;

	public static String postalcode_validator_unregistered_exception;

	/**
	* Reloads messages from property files
	*/
	public static void reloadMessages()
	{
		// NLS fills each public static String field whose name matches a key in the bundle.
		// Renaming a field without renaming its key leaves that field without its message.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	static {
		//Initialize messages based on locale
		reloadMessages();
	}

}
