/*
 * Brings up the core bundle. start() first opens a tracker that points LogFactory at the
 * best-ranked ILogService, then creates and starts seven services in a fixed order, each given the
 * bundle context, and registers the shared notification cache. stop() undoes these steps in
 * reverse order and closes the log tracker last, so the stop entries of the services can still
 * reach that log service.
 */
package com.ibm.esa.internal.core;

import com.ibm.esa.internal.config.ConfigurationAdminService;
import com.ibm.esa.internal.control.ControlService;
import com.ibm.esa.internal.eligibility.EligibilityService;
import com.ibm.esa.internal.enable.DefaultContact;
import com.ibm.esa.internal.symptom.InventoryReporterService;
import com.ibm.esa.internal.symptom.SymptomReporter;
import com.ibm.esa.logging.ILogService;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.notification.INotificationCacheService;
import com.ibm.esa.notification.NotificationManager;
import com.ibm.esa.transmit.internal.TransmitActivator;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Starts the core services: configuration admin, control, eligibility, communicator, symptom and
 * inventory reporters, the default contact and the notification cache; and hands the log entries of all components to
 * the highest-ranked registered ILogService.
 */
public class Activator implements BundleActivator {

	/**
	 * Set in start and used in stop; stop calls each member without a null check, so it expects
	 * start to have completed.
	 */
	private ServiceTracker logTracker;
	private ConfigurationAdminService configAdmin;
	private ControlService control;
	private EligibilityService eligibility;
	private TransmitActivator communicator;
	private SymptomReporter symptomReporter;
	private InventoryReporterService inventoryReporter;
	private DefaultContact defaultContact;
	private ServiceRegistration notificationCache;

	public void start(BundleContext context) throws Exception {
		// A newly tracked reference becomes the log target only if it compares greater than the
		// best one already tracked, that is, a higher service.ranking, or equal ranking and a
		// lower service id.
		logTracker = new ServiceTracker(context, ILogService.class.getName(), null) {
			public Object addingService(ServiceReference reference) {
				Object service = super.addingService(reference);
				ServiceReference current = getServiceReference();
				if (current == null || reference.compareTo(current) > 0) {
					LogFactory.setLogService((ILogService) service);
				}
				return service;
			}

			// After a removal, whatever the tracker now returns becomes the target; a null result
			// sends entries back to java.util.logging.
			public void removedService(ServiceReference reference, Object service) {
				super.removedService(reference, service);
				LogFactory.setLogService((ILogService) getService());
			}
		};
		// Opened before any service starts, so that their first log entries already reach a
		// registered log service.
		logTracker.open();

		configAdmin = new ConfigurationAdminService(context);
		configAdmin.start();
		control = new ControlService(context);
		control.start();
		eligibility = new EligibilityService(context);
		eligibility.start();
		communicator = new TransmitActivator(context);
		communicator.start();
		symptomReporter = new SymptomReporter(context);
		symptomReporter.start();
		inventoryReporter = new InventoryReporterService(context);
		inventoryReporter.start();
		defaultContact = new DefaultContact(context);
		defaultContact.start();
		notificationCache = context.registerService(INotificationCacheService.class.getName(), NotificationManager.getCache(), null);
	}

	public void stop(BundleContext context) throws Exception {
		notificationCache.unregister();
		defaultContact.stop();
		inventoryReporter.stop();
		symptomReporter.stop();
		communicator.stop();
		eligibility.stop();
		control.stop();
		configAdmin.stop();
		logTracker.close();
		// Leaves the factory with no service, whatever the tracker last set while closing.
		LogFactory.setLogService(null);
	}
}
