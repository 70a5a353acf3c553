package com.ibm.esa.director.internal.eventlog;

import com.ibm.esa.director.Activator;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.usmi.services.events.IEventRouterService;
import com.ibm.usmi.services.events.IEventType;
import com.ibm.usmi.services.events.extended.IEventFilter;
import com.ibm.usmi.services.events.extended.IEventFilterService;
import com.tivoli.twg.alertmgr.FilterEventType;
import com.tivoli.twg.alertmgr.TWGEventFilterManager;
import com.tivoli.twg.alertmgr.TWGSimpleEventFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * This class registers needed fileters and esaEvents
 */
public class ServiceEventFilterRegistrar
{
	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/** Marker for ALL esa Events */
	private static final String ALL_EVENT_TYPES = "EVENT_TYPE_";
	/** Marker for problem ESA Events */
	private static final String PROBLEM_EVENT_TYPES = "EVENT_TYPE_PROBLEM_";
	/** Service Tracker for IEventFilesterService */
	private ServiceTracker eventFilterServiceTracker = new ServiceTracker(Activator.getContext(), IEventFilterService.class.getName(), new ServiceTrackerCustomizer() {
		// Only the first IEventFilterService reference is adopted, and the filters are registered
		// once against it. Returning null for any later service tells the tracker not to track it.
		public Object addingService(ServiceReference ref) {
			if (eventFilterServiceRef == null) {
				eventFilterServiceRef = ref;
				registerEventFilters();
				return Activator.getContext().getService(ref);
			} else {
				return null;
			}
		}
		public void modifiedService(ServiceReference ref, Object service) {
		}
		// The stored reference is kept after removal, so a filter service that appears later is
		// never adopted and the filters are not registered again.
		public void removedService(ServiceReference ref, Object service) {
			// The filters stay; only the service obtained in addingService is released.
			Activator.getContext().ungetService(ref);
		}
	});
	/** Service Tracker for IEventRouterService */
	private ServiceTracker eventRouterServiceTracker;
	/** Reference for IEventFilterService */
	private ServiceReference eventFilterServiceRef;
	/** Reference for IEventRouterService */
	private ServiceReference eventRouterServiceRef;
	
	/**
	 * Constructor
	 */
	public ServiceEventFilterRegistrar()
	{
		// If a filter service is already registered, opening calls addingService at once, so the
		// filters may be registered before the constructor returns.
		eventFilterServiceTracker.open();
		// Create tracker for router service
		eventRouterServiceTracker = new ServiceTracker(Activator.getContext(), IEventRouterService.class.getName(), new ServiceTrackerCustomizer() {
			public Object addingService(ServiceReference ref) {
				// Same first-reference rule as the filter tracker: event types are published once,
				// for the first IEventRouterService only.
				if (eventRouterServiceRef == null) {
					eventRouterServiceRef = ref;
					registerEsaEvents();
					return Activator.getContext().getService(ref);
				} else {
					return null;
				}
			}
			public void modifiedService(ServiceReference ref, Object service) {
			}
			public void removedService(ServiceReference ref, Object service) {
				// The published event types stay; only the service obtained in addingService is released.
				Activator.getContext().ungetService(ref);
			}
		});
		eventRouterServiceTracker.open();
	}
	
	/**
	 * stop all trackers
	 */
	public void stop()
	{
		// Closing leaves the registered filters and published event types in place, since
		// removedService only releases the service.
		if (eventFilterServiceTracker != null)
			eventFilterServiceTracker.close();
		if (eventRouterServiceTracker != null)
			eventRouterServiceTracker.close();
	}
	
	/**
	 * Create the event filters
	 */
	protected void registerEventFilters() {
		// Guards against a call made before a filter service has been adopted.
		if (this.eventFilterServiceRef == null) {
			throw new IllegalStateException("eventFilterServiceRef is null");
		}
		// Register new event filters
		ArrayList<IEventType> eventTypes;
		String filterName;
		String filterDesc;
		
		// create filter for all esa events
		eventTypes = EventFactory.getAllServiceEventTypes(ServiceAndSupportEvents.class, ALL_EVENT_TYPES);
		filterName = Messages.all_esa_events_filter_name;
		filterDesc = Messages.all_esa_events_filter_desc;
		addOrUpdateFilter(eventTypes, filterName, filterDesc);
		
		// create error detection and reporting filter
		eventTypes = EventFactory.getAllServiceEventTypes(ServiceAndSupportEvents.class, PROBLEM_EVENT_TYPES);
		filterName = Messages.error_detection_reporting_filter_name;
		filterDesc = Messages.error_detection_reporting_filter_desc;
		addOrUpdateFilter(eventTypes, filterName, filterDesc);
	}
	
	/**
	 * Delete unused Filters
	 */
	@SuppressWarnings("unused")
	private void deleteEsaFilters() {
		ArrayList<String> filters2delete = new ArrayList<String>();
		filters2delete.add(Messages.all_esa_events_filter_name);
		filters2delete.add(Messages.error_detection_reporting_filter_name);
		deteteFilters(filters2delete);
	}
	
	/**
	 * DeleteFilters with specific names
	 * @param filters2delete
	 */
	@SuppressWarnings("unchecked")
	private void deteteFilters(ArrayList<String> filters2delete) {
		logger.debug("Delete filters " + filters2delete);
		IEventFilterService eventFilterService = (IEventFilterService) Activator.getContext().getService(this.eventFilterServiceRef);
		List<IEventFilter> filters;
		// Matches are collected first and deleted in a second pass, so no filter is deleted while
		// the filter list is being walked.
		List<IEventFilter> delfilters = new ArrayList<IEventFilter>();
		filters = eventFilterService.getFilters();
		for (int i=0; i < filters.size(); i++) {
			IEventFilter filter = filters.get(i);
			// Search for filters to delete
			if (filters2delete.contains(filter.getName()))
				delfilters.add(filter);
		}
		// Remove matching filters
		for (int i=0; i < delfilters.size(); i++) {
			logger.debug("Deleting " + delfilters.get(i).getName());
			eventFilterService.deleteFilter(delfilters.get(i).getKey());
		}
	}
	
	/**
	 * Add the filter or update it if already exists
	 * @param types EventTypes to be contained in the filter
	 * @param filterName Name of the filter
	 * @param filterDesc Description of the filter
	 */
	private void addOrUpdateFilter(List<IEventType> types, String filterName, String filterDesc) {
		try {
			// Search for filter
			Locale locale = Locale.getDefault();
			// Filters are looked up by their message-text name in the default locale. If that text
			// changes, a new filter is added and the one under the old name is left as it is.
			TWGSimpleEventFilter filter = (TWGSimpleEventFilter) TWGEventFilterManager.getFilter(filterName, 0L, locale);
			if (filter == null) {
				// Create new filter
				logger.debug("Add " + filterName + " filter ");
				filter = createTWGSimpleEventFilter(types, filterName, filterDesc);
				TWGEventFilterManager.addNewFilter(filter, locale);
			} else {
				// update filter
				logger.debug("Update " + filterName + " filter ");
				// The existing filter keeps its name; only its event types, description and time
				// zone are refreshed.
				filter = updateTWGSimpleEventFilter(types, filter, filterDesc);
				TWGEventFilterManager.replaceFilter(filter, locale, 1);
			}
		} catch (Exception ex) {
			// Failures are only logged, so a failure on the first filter does not stop
			// registerEventFilters from trying the second.
			logger.error("Cannot create or update filter " + filterName,ex);
		}
	}
	
	/**
	 * create esa filter containing a single type
	 * @param type
	 * @param filterName
	 * @param filterDesc
	 * @return filter
	 */
	@SuppressWarnings("unused")
	private TWGSimpleEventFilter createTWGSimpleEventFilter(IEventType type, String filterName, String filterDesc) {
		List<IEventType> ietypes = new ArrayList<IEventType>();
		ietypes.add(type);
		return createTWGSimpleEventFilter(ietypes, filterName, filterDesc);
	}
	
	/**
	 * Update eSA filter
	 * @param ietypes
	 * @param filter
	 * @param filterDesc
	 * @return update filter
	 */
	private TWGSimpleEventFilter updateTWGSimpleEventFilter(List<IEventType> ietypes, TWGSimpleEventFilter filter, String filterDesc) {
		// A null list leaves the filter's current event types untouched, but the description and
		// time zone are still refreshed.
		if (ietypes != null) {
			// Convert iEventTypes
			FilterEventType[] ftypes = new FilterEventType[ietypes.size()];
			for (int i = 0; i < ietypes.size(); i++) {
				FilterEventType tmpfiltertype = new FilterEventType(ietypes.get(i));
				ftypes[i] = tmpfiltertype;
			}
			// update
			filter.setEventTypes(ftypes);
		}
		filter.setDescription(filterDesc);
		filter.setServerTimeZone(TimeZone.getDefault().getID());
		return filter;
	}
	
	/**
	 * Create eSA filter for a list oftypes
	 * @param ietypes 
	 * @param filterName
	 * @param filterDesc
	 * @return filter
	 */
	private TWGSimpleEventFilter createTWGSimpleEventFilter(List<IEventType> ietypes,  String filterName, String filterDesc) {
		TWGSimpleEventFilter filter = new TWGSimpleEventFilter(filterName);
		// With a null list, no event types are set on the new filter.
		if (ietypes != null) {
			FilterEventType[] ftypes = new FilterEventType[ietypes.size()];
			
			for (int i = 0; i < ietypes.size(); i++) {
				FilterEventType tmpfiltertype = new FilterEventType(ietypes.get(i));
				ftypes[i] = tmpfiltertype;
			}
			filter.setEventTypes(ftypes);
		}
		filter.setName(filterName);
		filter.setDescription(filterDesc);
		filter.setServerTimeZone(TimeZone.getDefault().getID());
		return filter;
	}
	
	/**
	 * registers all esa events
	 */
	protected void registerEsaEvents() {
		if (this.eventRouterServiceRef == null) {
			throw new IllegalStateException("eventRouterServiceRef is null");
		}
		logger.debug("Register eSA Events");
		IEventRouterService eventRouterService = (IEventRouterService) Activator.getContext().getService(this.eventRouterServiceRef);
		
		ArrayList<IEventType> allEventTypes = EventFactory.getAllServiceEventTypes(ServiceAndSupportEvents.class, ALL_EVENT_TYPES);
		for (int i = 0; i < allEventTypes.size(); i++) {
			// Every type is queued each time a router service is adopted, which under the
			// first-reference rule happens once per tracker.
			eventRouterService.queuePublish(allEventTypes.get(i));
		}
		Activator.getContext().ungetService(this.eventRouterServiceRef);
	}
	
	/** Logging */
	private static Log logger = LogFactory.getLog(ServiceEventFilterRegistrar.class);
}
