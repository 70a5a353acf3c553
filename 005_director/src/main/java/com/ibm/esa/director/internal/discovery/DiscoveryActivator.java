/*
 * Bundle activator that first touches the eligibility manager singleton so it exists before
 * discovery runs, then creates and starts the discovery service and the discovery listener. On
 * stop it shuts both down in the same order, drops its references, and then stops the eligibility
 * manager.
 */
package com.ibm.esa.director.internal.discovery;

import com.ibm.esa.director.internal.eligibility.EligibilityManager;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Director discovery activator responsible for creating and starting
 * the discovery service and listener.
 *
 */
public class DiscoveryActivator implements BundleActivator
{
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private DiscoveryService discovery;
	private DiscoveryListener listener;
	
	public void start(BundleContext context) throws Exception
	{
		EligibilityManager.getInstance();
		discovery = new DiscoveryService();
		discovery.start();
		listener = new DiscoveryListener();
		listener.start();	
	}
	
	public void stop(BundleContext context) throws Exception
	{
		// The null checks let stop run even if start failed partway.
		if(discovery != null)
		{
			discovery.stop();
			discovery = null;
		}
		
		if(listener != null)
		{
			listener.stop();
			listener = null;
		}
		
		EligibilityManager.getInstance().stop();
	}
}
