/*
 * Turns events from the event router into symptoms and hands them to a tracked symptom reporter.
 * The constructor opens two service trackers: one registers this listener with the first event
 * router that appears, and the other supplies the reporter when it is needed. Each event with a
 * nonzero MEID is processed on a thread pool. A non-test event is dropped unless the agent is
 * active and its system (for a server, the server's operating system) is monitored and eligible
 * for hardware problem reporting. Events that pass are converted by SymptomHelper and reported one
 * at a time through a synchronized method.
 */
package com.ibm.esa.director.internal.symptom;

import com.ibm.esa.analyze.symptom.ISymptomReporter;
import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.discovery.DiscoveryHelper;
import com.ibm.esa.director.internal.eligibility.EligibilityManager;
import com.ibm.esa.director.internal.utils.ThreadPoolManager;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.symptom.Symptom;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.events.IEventDescriptor;
import com.ibm.usmi.services.events.IEventListener;
import com.ibm.usmi.services.events.IEventRouterService;
import com.ibm.usmi.services.events.IEventType;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.updates.util.EndpointUtilities;

import java.util.Vector;

import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * <code>SymptomListener</code> Listens to events from Director and creates symptoms that are then forwarded to the reporter
 */
public class SymptomListener implements IEventListener {

	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008."
			+ "  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Tracks the event router; registering the listener happens as a side effect of its
	 * customizer.
	 */
	private ServiceTracker eventRouterTracker = null;
	private ServiceTracker reporterTracker = null;

	/**
	 * The one router reference this listener has adopted; null until a router is added and again
	 * after it is removed.
	 */
	private ServiceReference eventRouterServiceRef;

	public SymptomListener() {
		eventRouterTracker = new ServiceTracker(
				Activator.getContext(),
				IEventRouterService.class.getName(),
				new ServiceTrackerCustomizer() {

					// Only the first router is accepted, because returning null makes the tracker
					// ignore others while one is held. The reference must be stored before
					// registerEventListener runs, since that method throws IllegalStateException
					// without it.
					public Object addingService(ServiceReference ref) {
						if (eventRouterServiceRef != null)
							return null;
						eventRouterServiceRef = ref;
						SymptomListener.this.registerEventListener();
						// The object returned here is the service that stop later gets from the
						// tracker in order to remove the listener.
						return Activator.getContext().getService(ref);
					}

					public void modifiedService(ServiceReference ref,
							Object service) {
					}

					public void removedService(ServiceReference ref,
							Object service) {
						// Clearing the reference lets addingService accept a router that is added
						// later.
						eventRouterServiceRef = null;
						Activator.getContext().ungetService(ref);
					}
				});

		eventRouterTracker.open();

		// Has no customizer, so getReporter returns a tracked reporter, or null when none is
		// registered.
		reporterTracker = new ServiceTracker(Activator.getContext(),
				ISymptomReporter.class.getName(), null);
		reporterTracker.open();
	}

	/**
	 * Removes the listener from the tracked router before closing that tracker, because once the
	 * tracker is closed its service is no longer available for removeListener.
	 */
	public void stop() {
		if (eventRouterTracker != null) {
			IEventRouterService service = (IEventRouterService) eventRouterTracker
					.getService();
			if (service != null) {
				service.removeListener(this);
			}
			eventRouterTracker.close();
		}
		if (reporterTracker != null) {
			reporterTracker.close();
			reporterTracker = null;
		}
	}

	/**
	 * Receives an event and hands it to the thread pool for processing.
	 * 
	 * @param event
	 *            -
	 *            the event to be received
	 */
	public void receiveEvent(IEvent event) {
		// Null events and events with MEID 0 are discarded; the rest are queued on the shared
		// pool, so the calling thread does not wait for the lookups.
		try {
			// check for null events
			if (event != null && event.getMEID()!=0) {
				ThreadPoolManager.getInstance().execute(new EventProcessor(event));
			}
		} catch (Exception ex) {
			logger.error("Cannot process event: "+event.getText(), ex);
		}
	}

	/**
	 * Runs the checks for one event on a pool thread; each failed check returns early and logs
	 * only at debug level.
	 */
	class EventProcessor implements Runnable {
		private IEvent event;
		
		public EventProcessor(IEvent event) {
			this.event=event;
		}
		
		public void run() {
			try {
				boolean debug = logger.isDebugEnabled();

				if (debug) logger.debug("ServiceAgentEventListener event received");
				
				String guid = null;

				if (!SystemDataAccessor.isEsaActive()) {
					if (debug)
						logger.debug("Service Agent is currently stopped.");
					return;
				}
				
				//test requests should be converted into a symptom
				if (SymptomHelper.isTestEvent(event)) {
					// Test events skip the MEID lookup and the eligibility checks; guid is still
					// null here, so toSymtpom resolves the system id from the MEID and sender.
					if (debug)
						logger.debug("ServiceAgentEventListener test event received");

					//no eligibility check for test symptoms
					report(event, guid);
					return;
				}
				
				try {
					// No sender name is passed, so when several resources share the MEID the
					// result comes from the resource-type search.
					guid = SymptomHelper.meid2guid(this.event.getMEID());
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				
				if (guid == null) {
					if (debug) logger.debug("cannot determine originating guid for "+this.event);
					return;
				}

				ResourceCachingService rcService = SystemDataAccessor
						.getResourceCachingService();

				if (rcService == null) {
					//really no point in continuing at this point
					if (debug)
						logger.debug("ResourceCachingService is not available");
					return;
				}
				
				//if server, go to os and get osguid and verify against that
				//skip on fail
				try {					
					// For a server, the GUID is replaced by the GUID of its operating system; any
					// exception in this block leaves the GUID found above unchanged.
					IManageableEndpoint endpoint = SymptomHelper.getManageableEndpoint(guid);
					if ("Server".equals(endpoint.getResourceType())){
						IManageableElement osME = getOperatingSystemForServer(endpoint);
	
						guid = osME.getGUID(); //override guid with one of OS
					}
				}
				catch (Exception ex) {
					//non fatal
					logger.warn("Cannot determine addtional endpoint information",ex);
				}
				

				// Both checks use the GUID after any replacement: the system must be monitored in
				// the cache and eligible under the hardware problem-reporting key.
				boolean canDoProblemReporitng = SystemDataAccessor.isMonitored(rcService, guid)
						&& EligibilityManager.getInstance()
								.isEligible(guid, "com.ibm.esa.problem.reporting.hardware");

				if (!canDoProblemReporitng) {
					if (debug) {
						logger.debug("System "
								+ guid
								+ " not eligible for problem reporting or not currently monitored");
					}
					return;
				}

				if (debug) logger.debug(guid	+ " is eligible for problem reporting and monitored");

				report(this.event, guid);

			} catch (Throwable ex) {
				// Catching Throwable keeps any failure in this task from propagating to the pool
				// thread.
				logger.error("Event processing error", ex);
			}
		}

	}

	/**
	 * 
	 * @return os element, or null if none can be found
	 */
	protected IManageableElement getOperatingSystemForServer(IManageableEndpoint csEndpoint) {

		//try usmi first
		Object o = null;
		// Tries EndpointUtilities first, and falls back to DiscoveryHelper only if that gives
		// nothing or throws; returns null when both fail.
		try {
			o = EndpointUtilities.getOperatingSystemForTarget(csEndpoint);
		}
		catch (Exception ex) {
			//ignore
		}
		
		if (o != null) return ((IManageableElement) o);
		
		//fall back to the discovery helper
		try {
			o = DiscoveryHelper.getOperatingSystemForCS(csEndpoint);
		}
		catch (Exception ex) {
			//ignore
		}

		return (IManageableElement) o;
	}
	
	/**
	 * Report symptom to ESA Analyze
	 * @param guid 
	 */
	protected synchronized void report(IEvent event, String guid) {

		// Because this method is synchronized, pool threads convert and report symptoms through
		// this listener one at a time.
		Symptom symptom = SymptomHelper.toSymtpom(event, guid);

		if (logger.isDebugEnabled()) {
			IEventDescriptor descriptor = event.getEventDescriptor();

			String eventType = SymptomHelper.getEventType(descriptor);
			short severity = event.getSeverity();
			
			logger.debug("ESA EVENT DETECTED: eventType: " + eventType + "("+event.getText() + ") severity: "+SymptomHelper.getEventSeverity(severity) + " descriptor: "
					+ descriptor);

		}

		ISymptomReporter reporter = getReporter();
		// When no reporter is registered, the symptom is dropped without any log entry.
		if (reporter != null) {
			reporter.reportSymptom(symptom);
		}
	}
	
	/**
	 * Required by the listener interface; publish notifications carry nothing this class uses.
	 */
	public void receivePublishList(Vector list) {
		//do nothing, required by the USMI API
	}

	public void receivePublishEventType(IEventType arg0) {
		// Ignore
	}

	public void receiveUnpublishEventType(IEventType arg0) {
		// ignore
	}

	/**
	 * Gets the router through its own call on the stored reference and ungets it right after
	 * adding the listener, so its own get count stays balanced; the tracker keeps the separate get
	 * it made in addingService.
	 */
	protected void registerEventListener() {
		if (this.eventRouterServiceRef == null) {
			throw new IllegalStateException();
		}

		if (logger.isDebugEnabled())
			logger.debug("RegisterEventListener()");

		IEventRouterService eventService = (IEventRouterService) Activator
				.getContext().getService(this.eventRouterServiceRef);
		
		eventService.addListener(this);		
		Activator.getContext().ungetService(this.eventRouterServiceRef);
	}

	/**
	 * Returns null when no reporter service is tracked.
	 */
	protected ISymptomReporter getReporter() {
		return (ISymptomReporter) reporterTracker.getService();
	}

	private static Log logger = LogFactory.getLog(SymptomListener.class);

}
