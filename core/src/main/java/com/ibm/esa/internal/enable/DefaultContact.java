/*
 * Exposes a configuration as a contact service. start() registers it as an IManagedService under
 * PID. Each updated() call then registers, changes or removes the IContact service so that its
 * properties mirror the configuration. stop() removes both registrations and sets a flag that
 * makes later updates do nothing.
 */
package com.ibm.esa.internal.enable;

import com.ibm.esa.config.IManagedService;
import com.ibm.esa.enable.IContact;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;

/**
 * The default contact: the configuration com.ibm.esa.DefaultContact (contact.name, contact.phone,
 * contact.email, contact.company, contact.country, ...) registered as an IContact service with
 * those properties. Without a stored configuration no contact is registered.
 */
public class DefaultContact implements IContact, IManagedService {

	public static final String PID = "com.ibm.esa.DefaultContact";

	private final BundleContext context;
	private ServiceRegistration managedRegistration;
	private ServiceRegistration contactRegistration;
	/**
	 * Guarded by this object's monitor together with the registrations; updated() does nothing
	 * while it is false.
	 */
	private boolean active;

	public DefaultContact(BundleContext context) {
		this.context = context;
	}

	/**
	 * The service.pid property is what ties this managed service to its configuration.
	 */
	public synchronized void start() {
		active = true;
		Hashtable<String, Object> props = new Hashtable<String, Object>();
		props.put(Constants.SERVICE_PID, PID);
		managedRegistration = context.registerService(IManagedService.class.getName(), this, props);
	}

	public synchronized void stop() {
		active = false;
		if (managedRegistration != null) {
			managedRegistration.unregister();
			managedRegistration = null;
		}
		if (contactRegistration != null) {
			contactRegistration.unregister();
			contactRegistration = null;
		}
	}

	/**
	 * A null dictionary withdraws the contact. Otherwise the keys are copied as strings, and
	 * service.pid is forced to PID over any value in the configuration. The first update registers
	 * the contact, and later ones only change its properties.
	 */
	public synchronized void updated(Dictionary properties) {
		if (!active) {
			return;
		}
		if (properties == null) {
			if (contactRegistration != null) {
				contactRegistration.unregister();
				contactRegistration = null;
			}
			return;
		}
		Hashtable<String, Object> props = new Hashtable<String, Object>();
		for (Enumeration e = properties.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			props.put(key.toString(), properties.get(key));
		}
		props.put(Constants.SERVICE_PID, PID);
		if (contactRegistration == null) {
			contactRegistration = context.registerService(IContact.class.getName(), this, props);
		} else {
			contactRegistration.setProperties(props);
		}
	}
}
