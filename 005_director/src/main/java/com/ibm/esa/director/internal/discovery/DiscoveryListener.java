/*
 * Tracks the OSGi element service and, once a service is tracked, listens on it for endpoint
 * events that match the monitored-resources filter. start opens the tracker; addingService
 * registers this object as listener on the first service only and releases any later ones; stop
 * unregisters from the tracked service before closing the tracker. Creation and property-change
 * events whose source is an endpoint are wrapped in ManageableElementEventProcessor jobs marked
 * ADD or CHANGE and run on the shared thread pool, so the callbacks return without doing the work
 * themselves.
 */
package com.ibm.esa.director.internal.discovery;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.utils.ThreadPoolManager;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementListener;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.manageableelement.ManageableElementEvent;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.List;

import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

/**
 * <p/>
 * This class manages the Manageable Endpoint Listener; it tracks the element service
 * and hands endpoint creation and change events to the thread pool
 * </p>
 */
public class DiscoveryListener extends ServiceTracker implements IManageableElementListener {

	public static final String copyright = "Licensed Materials - Property of Example Corp. All Rights Reserved.";	
	
	public DiscoveryListener() {
		// Tracks services by the element service interface name with no customizer, so this
		// class's own addingService decides what gets tracked.
		super(Activator.getContext(),IManageableElementService.class.getName(),null);

	}

	
	public void start() {

		// open starts tracking, and services already registered pass through addingService during
		// this call.
		open();
	}
	
	public void stop() {
		// Unregistering has to come before close, because after close getService returns null and
		// the listener would remain registered.
		final IManageableElementService service = getElementService();
		if (service != null) {
			service.unregisterNotificationListener(this);
		}
		close();
	}
	
	@Override
	public Object addingService(ServiceReference ref) {

		IManageableElementService service =  (IManageableElementService) Activator.getContext().getService(ref);

		// getService is null only while nothing is tracked, so only the first service gets the
		// listener; a later one is released and, by returning null, left untracked.
		if (getService() == null) {
			service.registerNotificationListener(this,getCriteria());
			return service;
		}
		Activator.getContext().ungetService(ref);
		return null;
	}

	public void manageableElementCreated(ManageableElementEvent event) {
		
		Object source = event.getSource();
		if (source instanceof IManageableEndpoint) {
			try {
				// A submission failure is only logged, and that event then goes unprocessed.
				ThreadPoolManager.getInstance().execute(new ManageableElementEventProcessor(event, ManageableElementEventProcessor.ADD));
			} catch (Exception ex) {
				logger.error("Cannot process manageableElementCreated event", ex);
			}
		}
		
	}

	public void manageableElementDeleted(ManageableElementEvent event) {
		// deletions are ignored

	}

	public void manageableElementPropertiesChanged(ManageableElementEvent event) {
		
		Object eventSource = event.getSource();
		if ( eventSource instanceof IManageableEndpoint ) {
			try {
				ThreadPoolManager.getInstance().execute(new ManageableElementEventProcessor(event, ManageableElementEventProcessor.CHANGE));
			} catch (Exception ex) {
				logger.error("Cannot process manageableElementPropertiesChanged event", ex);
			}
		}
		
	}
	
	
	/**
	 * @param guid - endpoint guid
	 * @return manageable endpoint
	 */
	protected IManageableEndpoint getEndpoint(String guid) {
		
		// Looks only at the first match for the GUID and returns it only if it is an endpoint; no
		// tracked service, no match or a non-endpoint first match all give null.
		if (getElementService() != null) {
			List systems = getElementService().getByGUID(guid);
			if (systems != null && systems.size() > 0) {
				IManageableElement element = (IManageableElement)systems.get(0);
				if (element != null && (element instanceof IManageableEndpoint)) {
					IManageableEndpoint endpoint = (IManageableEndpoint)element;
					return endpoint;
				}
			}
		}
		return null;
				
	}

	protected ResourceCollectionCriteria getCriteria() {
		
		ResourceCollectionCriteria criteria = new ResourceCollectionCriteria();
		// Each call builds new criteria that hold only the shared filter from DiscoveryHelper.
		criteria.addResourceListCriteria(DiscoveryHelper.MONITORED_RESOURCES_CRITERIA);
		return criteria;
		
	}
	
	protected IManageableElementService getElementService() {
		
		return (IManageableElementService) getService();
		
	}
	
	/**
	 * Though declared last, the logger is static, so it is set when the class initializes, before
	 * any callback can use it.
	 */
	private static Log logger = LogFactory.getLog(DiscoveryListener.class.getName());

}
