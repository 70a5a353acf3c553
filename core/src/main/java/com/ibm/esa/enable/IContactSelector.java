package com.ibm.esa.enable;

import org.osgi.framework.ServiceReference;

/**
 * Picks the contact for a system among the registered contacts.
 */
public interface IContactSelector {

	public ServiceReference selectContact(String systemId, ServiceReference[] contacts);
}
