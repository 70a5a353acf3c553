/*
 * Registers itself as a managed service under a fixed PID so that configuration dictionaries
 * arrive through updated. Each dictionary whose automatic.enable value is "true" or "false" is
 * republished as the properties of a separate automatic-enable service, held by the inner class. A
 * null dictionary is replaced by a default with automatic.enable set to "false". The inner service
 * is registered on the first valid update, and stop unregisters both registrations.
 */
package com.ibm.esa.director.internal.config;

import com.ibm.esa.config.IManagedService;
import com.ibm.esa.director.Activator;
import com.ibm.esa.director.config.IAutomaticEnable;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.ServiceRegistration;
import org.osgi.service.cm.ConfigurationException;

/**
 * This service tracks the automatic enable configuration and publishes
 * valid configurations as an automatic enable service.
 *
 */
public class AutomaticEnableConfiguration implements IManagedService, IAutomaticEnable
{
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private AutomaticEnable automaticEnable;
	
	private ServiceRegistration reg;
	
	/**
	 * Creates a new automatic enable configuration and registers
	 * it with the OSGi registry.
	 */
	public AutomaticEnableConfiguration()
	{
		// Registration happens during construction, so the activator's bundle context must already
		// be available.
		register();
	}
	
	/**
	 * Unregisters this service.
	 */
	public synchronized void stop()
	{
		if(reg != null)
		{
			reg.unregister();			
			reg = null;
		}
		// Clearing the inner reg means a later valid update registers the inner service again,
		// through setProperties.
		if(automaticEnable != null && automaticEnable.reg != null)
		{
			automaticEnable.reg.unregister();
			automaticEnable.reg = null;
		}
	}
	
	protected void register()
	{
		Hashtable properties = new Hashtable(7);
		properties.put("service.vendor", "IBM");
		properties.put("service.description", "ESA Automatic Enable Configuration");
		properties.put("service.pid", "com.ibm.esa.director.AutomaticEnable");

		reg = Activator.getContext().registerService(IManagedService.class.getName(), this, properties);
	}

	public void updated(Dictionary dictionary) throws ConfigurationException
	{
		if(dictionary != null)
		{
			// A dictionary without automatic.enable gets "false" put into it and is published, so
			// the service is disabled as with no configuration.
			if(!isConfigured(dictionary))
			{
				dictionary.put("automatic.enable", "false");
				update(dictionary);
			}
			else
			{
				update(dictionary);
			}
		}
		else
		{
			// With no configuration, a default dictionary is published that turns automatic
			// enabling off.
			dictionary = new Hashtable(5);
			dictionary.put("service.vendor", "IBM");
			dictionary.put("service.pid", "com.ibm.esa.director.AutomaticEnable");
			dictionary.put("automatic.enable", "false");
			update(dictionary);
		}
	}

	protected boolean isConfigured(Dictionary dic)
	{
		return dic.get("automatic.enable") != null;
	}
	
	protected void update(Dictionary dictionary)
	{
		Object obj = dictionary.get("automatic.enable");
		
		// Invalid values are dropped, and any properties published earlier stay in place; for
		// example, "yes" changes nothing.
		if(check(obj))
		{
			if(automaticEnable == null)
			{
				// Created once and reused for every later valid update.
				automaticEnable = new AutomaticEnable();
			}
			
			automaticEnable.setProperties(dictionary);			
		}	
	}

	protected boolean check(Object obj)
	{
		if(obj != null && obj instanceof String)
		{
			String val = (String)obj;
			
			// Matching ignores case, so "TRUE" and "False" both pass; an empty string fails.
			if(val.length() > 0 && (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("false")))
			{
				return true;
			}
		}
		return false;
	}
	
	class AutomaticEnable implements IAutomaticEnable
	{
		private ServiceRegistration reg;
		
		public void setProperties(Dictionary properties)
		{
			// The first call registers with these properties, and the next line then applies the
			// same dictionary again.
			if(reg == null)
			{
				register(properties);
			}
			
			reg.setProperties(properties);
		}
		
		protected void register(Dictionary props)
		{
			reg = Activator.getContext().registerService(IAutomaticEnable.class.getName(), this, props);
		}		
	}
}
