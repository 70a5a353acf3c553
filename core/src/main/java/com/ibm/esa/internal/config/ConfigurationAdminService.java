/*
 * Sits between the product's managed services and the framework's configuration store, using three
 * service trackers: one for the store, one for managed services and one for factories. A newly
 * tracked managed service is configured inside its tracker's callback. Store arrivals and
 * configuration events are queued on one daemon thread and run from it one at a time. Every push
 * reads the current properties from the store by pid. Nothing is configured until start opens the
 * trackers, and stop ends the dispatch thread.
 */
package com.ibm.esa.internal.config;

import com.ibm.esa.config.IConfigurationAdmin;
import com.ibm.esa.config.IManagedService;
import com.ibm.esa.config.IManagedServiceFactory;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.cm.Configuration;
import org.osgi.service.cm.ConfigurationAdmin;
import org.osgi.service.cm.ConfigurationEvent;
import org.osgi.service.cm.ConfigurationListener;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The product's configuration admin. The configurations are stored by the framework's
 * ConfigurationAdmin service (a served implementation), to which every ConfigurationAdmin call is
 * handed on. This class drives the product's managed services: a registered IManagedService is
 * given the configuration of its service.pid (null when there is none), an IManagedServiceFactory
 * every configuration of its factory pid, and both are told of each later change. The first call
 * is made while the service registers (so it comes before anything the registering code does
 * next); later changes reach the managed services one after the other on a thread of their own,
 * in the order of the changes.
 */
public class ConfigurationAdminService implements IConfigurationAdmin, ConfigurationListener {

	private static final Log logger = LogFactory.getLog(ConfigurationAdminService.class);

	private final BundleContext context;
	private final ServiceTracker storeTracker;
	private final ServiceTracker serviceTracker;
	private final ServiceTracker factoryTracker;
	/**
	 * Runs queued tasks one after another in submission order, which keeps queued changes in the
	 * order they were reported.
	 */
	private final ExecutorService dispatcher;
	/**
	 * Set by start and cleared by stop; null while the admin is not registered.
	 */
	private ServiceRegistration registration;
	private ServiceRegistration listenerRegistration;

	public ConfigurationAdminService(BundleContext context) {
		this.context = context;
		this.dispatcher = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "ESA configuration dispatcher");
			// A daemon thread, so a dispatcher waiting for work does not keep the JVM from
			// exiting.
			t.setDaemon(true);
			return t;
		});
		storeTracker = new ServiceTracker(context, ConfigurationAdmin.class.getName(), null) {
			public Object addingService(ServiceReference reference) {
				// The refresh is queued on the dispatcher instead of run in this callback, so it
				// runs in line with the queued configuration events.
				Object store = super.addingService(reference);
				// configurations stored before now reach every managed service already there
				dispatcher.execute(() -> updateAll());
				return store;
			}
		};
		serviceTracker = new ServiceTracker(context, IManagedService.class.getName(), null) {
			public Object addingService(ServiceReference reference) {
				final IManagedService service = (IManagedService) super.addingService(reference);
				// A service registered without service.pid gets a null pid, which find turns into
				// no configurations, so the service is handed null.
				final String pid = getPid(reference);
				if (service != null) {
					// Runs synchronously in the tracker callback, on the thread that registered
					// the service or opened the tracker.
					updateService(service, pid);
				}
				return service;
			}
		};
		factoryTracker = new ServiceTracker(context, IManagedServiceFactory.class.getName(), null) {
			public Object addingService(ServiceReference reference) {
				final IManagedServiceFactory factory = (IManagedServiceFactory) super.addingService(reference);
				final String factoryPid = getPid(reference);
				if (factory != null) {
					// Each stored configuration of the factory pid is pushed here in turn.
					updateFactory(factory, factoryPid);
				}
				return factory;
			}
		};
	}

	public void start() {
		// The store tracker opens first, so the managed services tracked at the end of start can
		// find an existing store. The listener is registered before those trackers, so changes
		// made while they open are queued.
		storeTracker.open();
		listenerRegistration = context.registerService(ConfigurationListener.class.getName(), this, null);
		Hashtable<String, Object> props = new Hashtable<String, Object>();
		props.put(Constants.SERVICE_DESCRIPTION, "ESA Configuration Admin");
		// Registered before the managed-service trackers open, so code configured by them can
		// already look up this admin.
		registration = context.registerService(IConfigurationAdmin.class.getName(), this, props);
		serviceTracker.open();
		factoryTracker.open();
	}

	public void stop() {
		if (registration != null) {
			// Unregistering first means no new configuration events are accepted while the
			// trackers close.
			registration.unregister();
			registration = null;
		}
		if (listenerRegistration != null) {
			listenerRegistration.unregister();
			listenerRegistration = null;
		}
		serviceTracker.close();
		factoryTracker.close();
		storeTracker.close();
		// Drops the changes still queued and interrupts the task that is running.
		dispatcher.shutdownNow();
	}

	private static String getPid(ServiceReference reference) {
		Object pid = reference.getProperty(Constants.SERVICE_PID);
		return pid == null ? null : pid.toString();
	}

	private ConfigurationAdmin store() throws IOException {
		ConfigurationAdmin store = (ConfigurationAdmin) storeTracker.getService();
		// Every ConfigurationAdmin call fails with an IOException while no framework store is
		// tracked.
		if (store == null) {
			throw new IOException("No configuration store is available");
		}
		return store;
	}

	private Configuration[] find(String key, String value) {
		ConfigurationAdmin store = (ConfigurationAdmin) storeTracker.getService();
		// No store, or no value, yields null, which callers treat the same as no configurations.
		if (store == null || value == null) {
			return null;
		}
		try {
			// For the key service.pid and the value com.example.x, the filter is
			// (service.pid=com.example.x).
			return store.listConfigurations("(" + key + "=" + value + ")");
		} catch (Exception e) {
			// Errors are logged and reported as no configurations, so a failed listing does not
			// stop the updates that follow.
			logger.error("Cannot list the configurations of " + value, e);
			return null;
		}
	}

	private void updateAll() {
		ServiceReference[] refs = serviceTracker.getServiceReferences();
		for (int i = 0; refs != null && i < refs.length; i++) {
			// getService can return null for a reference removed since the listing; updateService
			// skips it.
			updateService((IManagedService) serviceTracker.getService(refs[i]), getPid(refs[i]));
		}
		ServiceReference[] frefs = factoryTracker.getServiceReferences();
		for (int i = 0; frefs != null && i < frefs.length; i++) {
			updateFactory((IManagedServiceFactory) factoryTracker.getService(frefs[i]), getPid(frefs[i]));
		}
	}

	private void updateService(IManagedService service, String pid) {
		if (service == null) {
			return;
		}
		Configuration[] configs = find(Constants.SERVICE_PID, pid);
		// Only the first match is used; a configuration that exists but has no properties yet
		// still gives null.
		Dictionary properties = configs != null && configs.length > 0 ? configs[0].getProperties() : null;
		try {
			service.updated(properties);
		} catch (Throwable e) {
			logger.error("Configuration of " + pid + " failed", e);
		}
	}

	private void updateFactory(IManagedServiceFactory factory, String factoryPid) {
		if (factory == null) {
			return;
		}
		Configuration[] configs = find(ConfigurationAdmin.SERVICE_FACTORYPID, factoryPid);
		for (int i = 0; configs != null && i < configs.length; i++) {
			Dictionary properties = configs[i].getProperties();
			// A factory configuration that was created but never updated has no properties yet and
			// is skipped.
			if (properties == null) {
				continue;
			}
			try {
				factory.updated(configs[i].getPid(), properties);
			} catch (Throwable e) {
				logger.error("Configuration of " + configs[i].getPid() + " failed", e);
			}
		}
	}

	/**
	 * Hands a stored change on to the managed service of its pid or the factory of its factory pid.
	 */
	public void configurationEvent(final ConfigurationEvent event) {
		// Queued rather than run here, so the store's event delivery returns at once and changes
		// reach the services in the order they arrived.
		dispatcher.execute(() -> dispatch(event));
	}

	private void dispatch(ConfigurationEvent event) {
		String pid = event.getPid();
		String factoryPid = event.getFactoryPid();
		boolean deleted = event.getType() == ConfigurationEvent.CM_DELETED;
		try {
			if (factoryPid == null) {
				// The references come from the registry, but only services the tracker already
				// holds are updated; a service not yet tracked gets its configuration when its
				// addingService callback runs.
				ServiceReference[] refs = context.getServiceReferences(IManagedService.class.getName(),
						"(" + Constants.SERVICE_PID + "=" + pid + ")");
				for (int i = 0; refs != null && i < refs.length; i++) {
					IManagedService service = (IManagedService) serviceTracker.getService(refs[i]);
					if (service == null) {
						continue;
					}
					if (deleted) {
						try {
							// A deleted configuration is passed on as null, the same as a pid with
							// no configuration.
							service.updated(null);
						} catch (Throwable e) {
							logger.error("Configuration of " + pid + " failed", e);
						}
					} else {
						// Reads the configuration back from the store, so the service gets the
						// properties stored at this moment.
						updateService(service, pid);
					}
				}
			} else {
				// Factories are matched by their own service.pid against the event's factory pid.
				ServiceReference[] refs = context.getServiceReferences(IManagedServiceFactory.class.getName(),
						"(" + Constants.SERVICE_PID + "=" + factoryPid + ")");
				for (int i = 0; refs != null && i < refs.length; i++) {
					IManagedServiceFactory factory = (IManagedServiceFactory) factoryTracker.getService(refs[i]);
					if (factory == null) {
						continue;
					}
					try {
						if (deleted) {
							factory.deleted(pid);
						} else {
							// The changed configuration is read back by its own pid; if it is
							// missing or has no properties, the factory is not called.
							Configuration[] configs = find(Constants.SERVICE_PID, pid);
							if (configs != null && configs.length > 0 && configs[0].getProperties() != null) {
								factory.updated(pid, configs[0].getProperties());
							}
						}
					} catch (Throwable e) {
						logger.error("Configuration of " + pid + " failed", e);
					}
				}
			}
		} catch (InvalidSyntaxException e) {
			// A pid that makes the filter invalid ends the dispatch of this event here.
			logger.error("Invalid pid " + pid, e);
		}
	}

	// ConfigurationAdmin: handed on to the store. Configurations are not bound to a bundle.

	public Configuration createFactoryConfiguration(String factoryPid) throws IOException {
		// The one-argument overloads pass null as the location; the others pass the caller's
		// location on unchanged.
		return store().createFactoryConfiguration(factoryPid, null);
	}

	public Configuration createFactoryConfiguration(String factoryPid, String location) throws IOException {
		return store().createFactoryConfiguration(factoryPid, location);
	}

	public Configuration getConfiguration(String pid, String location) throws IOException {
		return store().getConfiguration(pid, location);
	}

	public Configuration getConfiguration(String pid) throws IOException {
		return store().getConfiguration(pid, null);
	}

	public Configuration getFactoryConfiguration(String factoryPid, String name, String location) throws IOException {
		return store().getFactoryConfiguration(factoryPid, name, location);
	}

	public Configuration getFactoryConfiguration(String factoryPid, String name) throws IOException {
		return store().getFactoryConfiguration(factoryPid, name, null);
	}

	public Configuration[] listConfigurations(String filter) throws IOException, InvalidSyntaxException {
		// The filter goes to the store as given, so the store reports an invalid filter with
		// InvalidSyntaxException.
		return store().listConfigurations(filter);
	}
}
