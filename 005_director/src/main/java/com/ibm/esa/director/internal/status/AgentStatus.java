package com.ibm.esa.director.internal.status;

import com.ibm.esa.control.IControlService;
import com.ibm.esa.director.Activator;
import com.ibm.esa.director.country.SupportedCountries;
import com.ibm.esa.director.status.IAgentStatus;
import com.ibm.esa.enable.IContact;
import com.ibm.esa.enable.ILocation;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * This class reads status of the Electronic Service Agent component and
 * generates an integer based on the overall status. 
 * <ul >
 * <li>01 = contact or location not set</li>
 * <li>02 = NORMAL </li>
 * <li>04 = SUSPENDED</li>
 * <li>10 = WARNING </li>
 * </ul>
 */
public class AgentStatus implements IAgentStatus, ServiceTrackerCustomizer {
	/**
	 * Static, so shared by every instance and kept after close; set only by the tracker callbacks.
	 */
	private static volatile boolean contactSet = false;

	private static volatile boolean locationSet = false;

	/**
	 * Cleared by close; checkAlive then makes getAgentStatus throw.
	 */
	private boolean alive = true;

	private ServiceRegistration registration;

	static final long serialVersionUID = 10000L;
	
	private ServiceTracker contactTracker;

	private ServiceTracker locationTracker;
	
	private ServiceTracker controlTracker;

	private volatile IControlService esaControlService= null;

	public static final String copyright = "Licensed Materials - Property of " + //$NON-NLS-1$
    "IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  " +  //$NON-NLS-1$
    "All Rights Reserved. US Government Users restricted Rights - " +  //$NON-NLS-1$
    "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract " +  //$NON-NLS-1$
    "with IBM Corp."; //$NON-NLS-1$
	
	private static Log LOGGER = LogFactory
			.getLog(AgentStatus.class);
	
	/**
	 * Constructor that registers the service and opens the service trackers
	 * for contact, location and control services.
	 */
	public AgentStatus() {
		Hashtable<String , String> serviceProps = new Hashtable<String, String>();
		serviceProps.put("service.vendor", "IBM"); //$NON-NLS-1$ //$NON-NLS-2$
		serviceProps.put("service.description", Messages.agent_status_service_description); //$NON-NLS-1$
		// Registered before the trackers open, so an early getAgentStatus call sees both flags
		// false and returns 1.
		registration = Activator.getContext().registerService(IAgentStatus.class.getName(),this, serviceProps);

		// All three trackers use this object as customizer, so the callbacks receive contact,
		// location and control references alike and tell them apart by type.
		contactTracker = new ServiceTracker(Activator.getContext()
						, IContact.class.getName()
						, this);
		contactTracker.open();
		
		locationTracker = new ServiceTracker(Activator.getContext()
				, ILocation.class.getName()
				, this);
		locationTracker.open();
		
		controlTracker = new ServiceTracker(Activator.getContext()
				, IControlService.class.getName()
				, this);
		controlTracker.open();

	}
	
	/* (non-Javadoc)
	 * @see com.ibm.esa.director.status.AgentStatusService#close()
	 */
	public synchronized void close() {
		// Cleared first so calls racing with close fail in checkAlive instead of reading a
		// half-closed state.
		alive = false;
		if (contactTracker != null)
			contactTracker.close();
		if (locationTracker != null)
			locationTracker.close();
		if (controlTracker != null)
			controlTracker.close();
		if (registration != null) {
			registration.unregister();
			registration = null;
		}
	}
	
	/**
	 * Checks whether this object is alive and throws an <code>IllegalStateException</code> if it is not.
	 * 
	 * @throws IllegalStateException if this object is not accessible
	 */
	public void checkAlive() {
		if (!alive)
			throw new IllegalStateException(Messages.agent_status_unregistered_exception);
	}
	
	/**
	 * 01 = Contact or location information not set<br>
	 * 02 = NORMAL - No Condition Detected by Agent which inhibits normal operation<br>
	 * 04 = SUSPENDED - User Inhibited Agent from Monitoring System<br>
	 * 10 = WARNING - Condition Detected by Agent which does not inhibit normal operation<br>
	 */
	public int getAgentStatus() {
		checkAlive();
		
		/** Check for if enabled. **/
		if (contactSet && locationSet) {
			// Reached only when both flags are set; suspension is checked first, so a suspended
			// agent reports 4 even if a location has an unsupported country.
			if (isSuspended()) {
				return 4;
			}
			if (unsupportedCountry()) {
				return 10;
			}
			return 2;
		}
		// Returned whenever the default contact or default location is missing or incomplete,
		// whether or not the agent is suspended.
		return 1;
	}
	
	/**
	 * A control manager will know if a request to suspend the ESAgent has been made.
	 * If a manager is avaiable then check its status
	 * 
	 * @return true if suspended; else false
	 */
	private boolean isSuspended() {
		
		// Only control status 1 counts as suspended; with no control service the agent is never
		// suspended.
		if ((esaControlService != null) &&
			(esaControlService.getControlStatus() == 1)){
				return true;
		}
		return false;
	}

	/**
	 * Validate that all locations have a supported country. 
	 * Find all locations using the OSGi Service Registry and then
	 * loop through the locations testing to see if they have a 
	 * supported country.  If we do not get location services just return, 
	 * if we do get them; we will not exit the location loop until we have 
	 * checked all locations for supported countries.
	 * 
	 * @return TRUE - unsupported country found; FALSE no unsupported countries found.
	 */
	private boolean unsupportedCountry(){
		String[] supportedCountries = SupportedCountries.getSupportedCountries();
		List<String> countryList = new ArrayList<String>();
		for (String country : supportedCountries) {
			countryList.add(country);
		}
		
		// Country may not be set in configuration file for new location.
		countryList.add("NOCOUNTRY"); //$NON-NLS-1$
		ServiceReference serviceReferences[] = null;
		BundleContext context = null;

		try {
			context = Activator.getContext();
			serviceReferences = context.getServiceReferences(ILocation.class
					.getName(), null);
			// With no location services registered there is nothing to reject, so the status stays
			// normal.
			if (serviceReferences == null || serviceReferences.length == 0){
				return false;
			}
				
		} catch (Exception ex) {
			if (LOGGER.isWarnEnabled()){
				LOGGER.warn("Error reading locations while getting status ", ex);  //$NON-NLS-1$
			}
		}

		try {

			// The first location whose non-empty country is not in the list ends the scan with
			// true. A location with no country property or an empty one is accepted. Matching is
			// exact and case-sensitive.
			for (ServiceReference ref : serviceReferences) {

				Object obj = ref.getProperty("location.country"); //$NON-NLS-1$

				if (obj != null) {
					String country = obj.toString();
					if (country != null && country.length() != 0) {
						if (!countryList.contains(country)) {
							if (LOGGER.isWarnEnabled()){
								LOGGER.warn(
									"Service and Support Manager found unsupported country " //$NON-NLS-1$
									+ country
									+ " found in a location record." );   //$NON-NLS-1$
							}
							return true;
						}
					}
				}
			}
		} finally {
		}
		return false;
	}
	
	/**
	 * Reads a property from the service properties.
	 * 
	 * @param dic - the reference to the service properties
	 * @param key - the string key
	 * 
	 * @return a non null string
	 */
	public static final String safeGet(ServiceReference dic, String key) {
		// A null reference, a null key or an empty key all give "", so callers can call trim and
		// length without null checks.
		if (dic == null || key == null) {
			return ""; //$NON-NLS-1$
		}
		if (key.length() > 0) {
			Object obj = dic.getProperty(key);
			if (obj == null) {
				return ""; //$NON-NLS-1$
			}
			LOGGER.debug(key+"="+obj); //$NON-NLS-1$
			// The property must be a String; any other type throws ClassCastException here.
			return (String) obj;
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * Validates a string value, throwing an
	 * <code>IllegalArgumentException</code> when the check fails.
	 * 
	 * @param val - the string to check
	 */
	public static final void safeCheck(String val) {
		if (val == null || val.length() <= 0) {
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Callback for OSGI service tracker class.
	 * Updates the control service and the contact and location state.
	 */
	public Object addingService(ServiceReference ref) {
		// Returning null tells the tracker not to track this reference.
		if (ref == null)
			return null;
		
		Object o = Activator.getContext().getService(ref);
		/* Track the control service */
		if (o instanceof IControlService) {
			// The most recently added control service is the one isSuspended consults.
			esaControlService = (IControlService) o;
		}
		String serviceId = ""; //$NON-NLS-1$
 		Object id = ref.getProperty("service.pid");  //$NON-NLS-1$
 		if (id != null) {
 			serviceId = id.toString();
 		}
		// Only the contact with PID com.ibm.esa.DefaultContact affects contactSet; other contacts
		// are tracked but ignored.
		if (o instanceof IContact && serviceId.equals("com.ibm.esa.DefaultContact")) { //$NON-NLS-1$
			contactSet = checkContactSet(ref);
		}
		// Only the presence of location.isDefault is tested, not its value.
		if (o instanceof ILocation && ref.getProperty("location.isDefault") != null) { //$NON-NLS-1$
			locationSet = checkLocationSet(ref);
		}
			
		return o; 
	}
	
	/**
	 * Callback method used by the service tracker class.
	 * 
	 * Re-reads the control service and the contact and location state.
	 */
	public void modifiedService(ServiceReference ref, Object service) {
		if (ref == null)
			return;

		// Re-evaluated on every modification, so editing the default contact or location can set
		// or clear either flag.
		Object o = service;
		if (o instanceof IControlService) {
			esaControlService = (IControlService) o;
		}
		
		String serviceId = ""; //$NON-NLS-1$
 		Object id = ref.getProperty("service.pid");  //$NON-NLS-1$
 		if (id != null) {
 			serviceId = id.toString();
 		}
		if (o instanceof IContact && serviceId.equals("com.ibm.esa.DefaultContact")) { //$NON-NLS-1$
			contactSet = checkContactSet(ref);
		}
		if (o instanceof ILocation && ref.getProperty("location.isDefault") != null) { //$NON-NLS-1$
			locationSet = checkLocationSet(ref);
		}
	}

	/**
	 * Callback method used by the service tracker class.
	 * Clears the control service and the default location state.
	 */
	public void removedService(ServiceReference ref, Object service) {
		if (ref == null)
			return;

		Object o = service;

		String serviceId = ""; //$NON-NLS-1$
 		Object id = ref.getProperty("service.pid");  //$NON-NLS-1$
 		if (id != null) {
 			serviceId = id.toString();
 		}
 		// Dropping the control service turns off suspension reporting.
 		if (o instanceof IControlService) {
			esaControlService = null;
		}
		// Only locationSet is reset on removal; contactSet keeps its last value.
		if (o instanceof ILocation && ref.getProperty("location.isDefault") != null) { //$NON-NLS-1$
			locationSet = false;
		}
		Activator.getContext().ungetService(ref);
	}
  
	/**
	 * This method simply checks if all the fields that are required to be set
	 * are set. Contact properties are as follows: PID: should be
	 * com.ibm.esa.DefaultContact Required Properties:
	 * <ul>
	 * <li>contact.company: Company of contact </li>
	 * <li>contact.name: Name of contact </li>
	 * <li>contact.phone: Phone of contact </li>
	 * <li>contact.email: Contact email </li>
	 * <li>contact.country: Contact country </li>
	 * </ul>
	 * 
	 * @return true if all required properties are set
	 */
	private boolean checkContactSet(ServiceReference ref) {
		// safeGet never returns null, so a missing field comes back as "".
		String comp = AgentStatus.safeGet(ref, "contact.company"); //$NON-NLS-1$
		String name = AgentStatus.safeGet(ref, "contact.name"); //$NON-NLS-1$
		String phone = AgentStatus.safeGet(ref, "contact.phone"); //$NON-NLS-1$
		String email = AgentStatus.safeGet(ref, "contact.email"); //$NON-NLS-1$
		String country = AgentStatus.safeGet(ref, "contact.country"); //$NON-NLS-1$
		try {
			AgentStatus.safeCheck(comp);
			AgentStatus.safeCheck(name);
			AgentStatus.safeCheck(phone);
			AgentStatus.safeCheck(email);
			AgentStatus.safeCheck(country);				
		} catch (RuntimeException ex) {
			LOGGER.info("AgentSatus.defaultInfo(...) Missing Required Data.");  //$NON-NLS-1$
			return false;
		}
		return true;
	}
	
	/**
	 * This method checks whether required location information is set correctly
	 * for the Electronic Service Agent for Systems x. This includes:
	 * <ul>
	 * <li> All fields have a non zero length string associated with them. </li>
	 * <li> If the country is the US or Canada, the phone entry has a length of
	 * more than 4 and less than 31. </li>
	 * </ul>
	 * 
	 * @return true the values of the location fields are correct. 
	 */
	private boolean checkLocationSet(ServiceReference ref) {
		// The length rule below uses the trimmed phone and applies only when the country is
		// exactly "US" or "CA". For example, "  1234 " trims to 4 characters and fails for "US",
		// while any other country skips this check.
		String phone = AgentStatus.safeGet(ref , "location.phone"); //$NON-NLS-1$
		String country = AgentStatus.safeGet(ref , "location.country"); //$NON-NLS-1$
		String c_address = AgentStatus.safeGet(ref , "location.address.1"); //$NON-NLS-1$
		String c_city = AgentStatus.safeGet(ref , "location.city"); //$NON-NLS-1$
		String c_zip = AgentStatus.safeGet(ref , "location.zip"); //$NON-NLS-1$
		String c_build = AgentStatus.safeGet(ref, "location.building"); //$NON-NLS-1$

		// US and CA phone numbers must be 5 to 30 characters long
		if (((phone.trim().length() < 5 
					||
			phone.trim().length() > 30 
			)
			&& 
			(country.equals("US") //$NON-NLS-1$ 
			||
			country.equals("CA") //$NON-NLS-1$
			)
			)) 
		{
			return false;
		}		
		try {
			AgentStatus.safeCheck(phone);
			AgentStatus.safeCheck(country);
			AgentStatus.safeCheck(c_address);
			AgentStatus.safeCheck(c_city);
			AgentStatus.safeCheck(c_zip);
			AgentStatus.safeCheck(c_build);
		} catch (RuntimeException ex) {
			LOGGER.info("AgentSatus.defaultInfo(...) Missing Required Data.");  //$NON-NLS-1$
			return false;
		}
		/* Information is good. */
		return true;
	}	
}
