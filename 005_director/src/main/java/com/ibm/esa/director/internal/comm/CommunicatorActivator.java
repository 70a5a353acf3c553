package com.ibm.esa.director.internal.comm;

import com.ibm.esa.transmit.SystemProvider;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Starts this plug-in's part of the communication: registers the ProfileProvider as the
 * SystemProvider that gives the data of the systems reported for.
 */
public class CommunicatorActivator {

	private ServiceRegistration registration;

	public void start(BundleContext context) {
		registration = context.registerService(SystemProvider.class.getName(), new ProfileProvider(), null);
	}

	public void stop(BundleContext context) {
		if (registration != null) {
			registration.unregister();
			registration = null;
		}
	}
}
