package com.ibm.esa.transmit.ecc.internal;

import com.ibm.esa.config.IManagedService;
import com.ibm.esa.problems.IProblemRetry;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;

/**
 * The problem retry settings: the configuration com.ibm.esa.Retry (retry.interval in minutes,
 * retry.quantity, report.problems.automatically, written by the settings pages) is published as
 * the properties of this IProblemRetry service, which the ProblemRetryMonitor reads.
 */
public class ProblemRetryService implements IProblemRetry, IManagedService {

	private static final String[] KEYS = { RETRY_INTERVAL, RETRY_QUANTITY, REPORT_AUTOMATICALLY };

	private ServiceRegistration registration;

	/** The configuration delivered before the registration was set. */
	private Dictionary pending;

	synchronized void setRegistration(ServiceRegistration registration) {
		this.registration = registration;
		if (pending != null) {
			updated(pending);
			pending = null;
		}
	}

	synchronized void unregister() {
		if (registration != null) {
			registration.unregister();
			registration = null;
		}
	}

	public synchronized void updated(Dictionary config) {
		if (registration == null) {
			pending = config;
			return;
		}
		Hashtable props = new Hashtable();
		props.put(Constants.SERVICE_PID, Activator.RETRY_PID);
		for (int i = 0; config != null && i < KEYS.length; i++) {
			Object value = config.get(KEYS[i]);
			if (value != null) {
				props.put(KEYS[i], value);
			}
		}
		registration.setProperties(props);
	}
}
