package com.ibm.esa.mdc.utils;

import java.io.IOException;

/**
 * This is a base class to be used by many of the ICommandRunner implementations.
 * It does not do anything other than these: 
 * <p>
 * implements handling of IPropertyHandler.
 * 
 */
public abstract class CommandRunnerBase implements ICommandRunner, IConstants {
	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private IPropertyHandler handler;

	/**
	 * Utility method to get an IPropertyHandler implementation. Returns null if
	 * null implementation or not there.
	 * 
	 * @return the IPropertyHandler implementation
	 */
	public IPropertyHandler getPropertyHandler() {
		return this.handler;
	}

	/**
	 * Utility method to set an IPropertyHandler implementation
	 * 
	 * @param handler
	 *            An IPropertyHandler implementation
	 */
	public void setPropertyHandler(IPropertyHandler handler) {
		this.handler = handler;
	}

	/**
	 * Utility method to get a property value with a null default
	 * 
	 * @param name
	 *            The property key
	 * @return the property value or null if not there
	 */
	protected String getProperty(String name) {
		return getProperty(name, null);
	}

	/**
	 * Utility method to get a property value or a default
	 * 
	 * @param name
	 *            The property key
	 * @param defaultValue
	 *            The default value
	 * @return the property value or the default
	 */
	protected String getProperty(String name, String defaultValue) {
		String result = defaultValue;
		if (handler != null) {
			result = handler.getProperty(name);
			if (result == null) {
				result = defaultValue;
			}
		}
		return result;
	}

	//
	// These are stub implementations of the connection methods
	//
	/**
	 * This base class does not use this implementation of the method, so the
	 * implementation here is a stub
	 */
	public void setAddressString(String addressString) {
		// stub
	}

	/**
	 * This base class does not use this implementation of the method, so the
	 * implementation here is a stub
	 */
	public String getAddressString() {
		return null;
	}

	/**
	 * This base class does not use this implementation of the method, so the
	 * implementation here is a stub
	 */
	public void setUser(String user) {
		// stub
	}

	/**
	 * This base class does not use this implementation of the method, so the
	 * implementation here is a stub
	 */
	public void setPassword(String password) {
		// stub
	}

	/**
	 * This base class does not use this implementation of the method, so the
	 * implementation here is a stub
	 */
	public void connect() throws IOException {
		// stub
	}

	/**
	 * This base class does not use this implementation of the method, so the
	 * implementation here is a stub
	 */
	public void close() {
		// stub
	}

}
