/*
 * Tracks services published under the automatic-enable interface, keeps the first reference it
 * sees, and reads that reference's automatic.enable property to report whether automatic enabling
 * is on. Tracking starts in the constructor.
 */
package com.ibm.esa.director.internal.config;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.config.IAutomaticEnable;

import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

public class AutoEnableConfigTracker extends ServiceTracker
{
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private ServiceReference ref;

	public AutoEnableConfigTracker()
	{
		super(Activator.getContext(), IAutomaticEnable.class.getName(), null);
		open();
	}
	
	public Object addingService(ServiceReference ref)
	{
		// Only the first reference is kept; later ones get null back, so the tracker ignores them.
		if(this.ref == null)
		{
			this.ref = ref;
			return super.addingService(ref);			
		}
		
		return null;
	}
	
	public boolean isAutoEnabled()
	{
		Object obj = ref.getProperty("automatic.enable");
		
		// Only a String equal to "true" in any case gives true; missing or non-string values give
		// false.
		if(obj != null && obj instanceof String)
		{
			return((String)obj).equalsIgnoreCase("true");
		}
		
		return false;
	}
}
