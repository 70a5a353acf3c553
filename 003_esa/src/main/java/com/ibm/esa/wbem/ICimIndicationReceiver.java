package com.ibm.esa.wbem;

import org.sentrysoftware.wbem.javax.wbem.listener.IndicationListener;

/**
 * The interface represents a CIM over HTTP indication receiver. 
 */
public interface ICimIndicationReceiver {
	
	public static final String SCHEME_HTTP = "http";
	public static final String SCHEME_HTTPS = "https";
	
	/**
	 * OSGi service property (key) for the publish scheme of the listener URL.
	 */
	public static final String SCHEME = "receiver.scheme";
	
	/**
	 * OSGi service property (key) for the Port of the listener URL. 
	 */
	public static final String PORT = "receiver.port";
	
	/**
	 * Registers a listener to receive CIM Indications.
	 * @param listener type of IndicationListener
	 */
	public void addListener(IndicationListener listener);
	
	/**
	 * Remove listener that was previously registered through 
	 * the <tt>#addListener(IndicationListener)</tt> method
	 * @param listener type of IndicationListener
	 */
	public void removeListener(IndicationListener listener);
}
