/*
 * Converts events into Symptom objects and provides the lookups that conversion relies on.
 * toSymtpom copies the event's fields into a Hashtable of properties keyed by the public
 * constants. It resolves the originating system id through meid2guid, which queries a
 * ResourceCachingService obtained on first use. Last, it records whether a chassis sender needs
 * its call-home status checked. Other helpers read the same keys back from a symptom, so these
 * constants are the contract between the code that writes the properties and the code that reads
 * them.
 */
package com.ibm.esa.director.internal.symptom;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.discovery.DiscoveryHelper;
import com.ibm.esa.director.internal.eventlog.Messages;
import com.ibm.esa.director.internal.eventlog.ServiceAndSupportEvents;
import com.ibm.esa.director.symptom.config.EventDetailHelper;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.symptom.Symptom;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.events.IEventDescriptor;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.updates.util.EndpointUtilities;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.osgi.framework.ServiceReference;

public class SymptomHelper  {
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008."
			+ "  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Passes no system id, so the id is resolved from the event's MEID and sender name.
	 */
	public static final Symptom toSymtpom(IEvent event) {
		return toSymtpom(event, null);
	}

	/**
	 * Builds the symptom in a fixed order: ids and text first, then the property table, then the
	 * test override of the error code, and last the call-home flag, which reads the properties
	 * already stored. A given sourceGuid is used as is; otherwise getGuid looks one up. Any
	 * failure in that lookup is logged and leaves the system id unset instead of stopping the
	 * conversion.
	 */
	public static final Symptom toSymtpom(IEvent event, String sourceGuid) {
		IEventDescriptor descriptor = event.getEventDescriptor();
		String eventType = getEventType(descriptor);
		Symptom symptom = new Symptom();
		symptom.setProviderId(SYMPTOM_PROVIDER_ID);
		symptom.setErrorCode(SYMPTOM_ERROR_CODE);
		//if no guid is passed in, try to get guid in the local system
		try {
			if (sourceGuid != null) {
				symptom.setSystemId(sourceGuid);
			} else {
				symptom.setSystemId(getGuid(event));
			}
		} catch (Exception ex) {
			logger.error("Cannot determine orginating system guid", ex);
		}
		symptom.setErrorDate(event.getGeneratedDate());
		symptom.setDescription(event.getText());
		// The MEID selects the object-id overload; when no endpoint is found, the resource type
		// stays null and setProperty leaves that property out.
		IManageableEndpoint sourceEndpoint = getManageableEndpoint(event
				.getMEID());
		String sourceEndpointResourceType = sourceEndpoint != null ? sourceEndpoint.getResourceType() : null;
		Dictionary eventProperties = new Hashtable();
		String sender = event.getSender();
		String resourceName = "";
		// If reading DisplayName throws, the resource name keeps the empty-string default.
		try {
			resourceName = (String) DiscoveryHelper.safeGet("DisplayName",
					sourceEndpoint);
		} catch (Exception ex) {
			// silently ignore, the name stays empty
		}
		symptom.setResourceName(resourceName);
		// The event's hash code serves as both the symptom id and the EVENT_ID property, so the
		// two always match; for example, a hash of -42 gives the id "-42".
		String symptomId = String.valueOf(event.hashCode());
		symptom.setSymptomId(symptomId);
		// setProperty skips null values, so an event field that is null has no entry in the table.
		setProperty(eventProperties, EVENT_SENDER_NAME, sender);
		setProperty(eventProperties, EVENT_TYPE, eventType);
		setProperty(eventProperties, EVENT_COMPONENT_INSTANCE, descriptor
				.getComponentInstance());
		setProperty(eventProperties, EVENT_COMPONENT_TYPE, descriptor
				.getComponentType());
		setProperty(eventProperties, EVENT_COMPONENT_CATEGORY, descriptor
				.getComponentCategory());
		setProperty(eventProperties, EVENT_SEVERITY, getEventSeverity(event
				.getSeverity()));
		setProperty(eventProperties, EVENT_CONDITION_TYPE, event
				.getConditionType());
		setProperty(eventProperties, EVENT_CONDITION_VALUE, event
				.getConditionValue());
		setProperty(eventProperties, EVENT_REPEAT_COUNT, new Integer(event
				.getRepeatCount()));
		setProperty(eventProperties, EVENT_FLAGS, new Integer(event.getFlags()));
		setProperty(eventProperties, EVENT_ID, symptomId);
		setProperty(eventProperties, EVENT_MEID, new Long(event.getMEID()));
		setProperty(eventProperties, EVENT_DETAILS, EventDetailHelper
				.makeSerializable(event.getDetails()));
		setProperty(eventProperties, EVENT_SOURCE_RESOURCE_TYPE, sourceEndpointResourceType);
		setProperty(eventProperties, EVENT_SOURCE_NAME, resourceName);

		// Test events keep all the regular properties but also get TEST=true and a distinct error
		// code; isTestSymptom and the call-home check read these back later.
		boolean isTest = isTestEvent(event);
		setProperty(eventProperties, TEST, new Boolean(isTest));
		if (isTest) {
			symptom.setErrorCode(TEST_SYMPTOM_ERROR_CODE);
		}
		symptom.setProperties(eventProperties);
		
		// Must run after setProperties, because the check reads the sender name, resource name and
		// TEST flag from the stored properties.
		setAmmCallHomeStatusCheckFlag(symptom, sourceEndpoint);
		
		return symptom;
	}
	
	/**
	 * Check if this symptom/event requires an associated AMM message for which call home status (enabled, queued, failed to disable, etc) must be checked for syncronization 
	 * @param symptom the symptom
	 * @param sourceEndpoint the endpoint the event originated from
	 */
	private static void setAmmCallHomeStatusCheckFlag(Symptom symptom, IManageableEndpoint sourceEndpoint){
		
		//the flag that is going to be set
		boolean mustCheckStatus = false;
		
		//get raw data from the symptom
		try{
			// Test events and internal events (sender equal to Messages.event_sender) never need
			// the check. For other events, the source endpoint is reused when the sender name
			// equals the resource name; otherwise the sender is looked up by name. Only a sender
			// of resource type SystemChassis sets the flag, and its object id is then stored under
			// EVENT_SENDER_MEID.
			String sourceName = symptom.getResourceName();
			Dictionary properties = symptom.getProperties();
			String senderName = (String) properties.get(EVENT_SENDER_NAME);
			boolean isTest = SymptomHelper.isTestSymptom(symptom);
			boolean isEsaInternalEvent = Messages.event_sender.equals(senderName);
			
			if(isTest || isEsaInternalEvent){ //if a test or internal ESA event
				mustCheckStatus = false;
			}else{ //a hardware event
				IManageableEndpoint senderEndpoint = null;
				if(sourceName.equals(senderName)){
					senderEndpoint = sourceEndpoint;
				}else{
					//try getting it from usmi - might fail
					try {
						// If this lookup fails, senderEndpoint stays null, which makes the
						// resource type null and leaves the flag false.
						senderEndpoint = EndpointUtilities.lookupSystem(senderName);
					} catch (Exception ex) {
						//handled later
					}					
				}
				
				String senderEndpointResourceType = senderEndpoint != null ? senderEndpoint.getResourceType() : null;
				
				// Calling equals on the literal means a null resource type compares as unequal
				// instead of throwing.
				if ( "SystemChassis".equals(senderEndpointResourceType) ) { //if sent by a chassis
					mustCheckStatus = true;
					properties.put(EVENT_SENDER_MEID, new Long(senderEndpoint.getObjectID()));
				}
			} 
			
			//save the changed flag back
			properties.put(MUST_CHECK_AMM_CALLHOME_STATUS, new Boolean(mustCheckStatus));
			symptom.setProperties(properties);
						
		}catch(Throwable th){
			// When anything in the block throws, the error is printed and the
			// MUST_CHECK_AMM_CALLHOME_STATUS entry is not written, so that key may be absent from
			// the properties.
			th.printStackTrace();
		}
		
		
	}
	
	/**
	 * Provider id and default error code are derived from class names, so they change if those
	 * classes are renamed or moved.
	 */
	public final static String SYMPTOM_PROVIDER_ID = SymptomListener.class.getName();
	public static final String SYMPTOM_ERROR_CODE = IEvent.class.getName();
	/**
	 * Replaces SYMPTOM_ERROR_CODE on symptoms built from test events.
	 */
	public static final String TEST_SYMPTOM_ERROR_CODE = "ElectronicService.Test";
	/**
	 * Keys of the symptom property table; getEventID, isTestSymptom and the call-home check look
	 * entries up by these exact strings.
	 */
	public static final String EVENT_TYPE = "EVENT_TYPE";
	public static final String EVENT_COMPONENT_INSTANCE = "COMPONENT_INSTANCE";
	public static final String EVENT_COMPONENT_TYPE = "COMPONENT_TYPE";
	public static final String EVENT_COMPONENT_CATEGORY = "COMPONENT_CATEGORY";
	public static final String EVENT_SEVERITY = "SEVERITY";
	public static final String EVENT_CONDITION_TYPE = "CONDITION_TYPE";
	public static final String EVENT_CONDITION_VALUE = "CONDITION_VALUE";
	public static final String EVENT_REPEAT_COUNT = "REPEAT_COUNT";
	public static final String EVENT_FLAGS = "FLAGS";
	public static final String EVENT_ID = "EVENT_ID";
	public static final String EVENT_MEID = "EVENT_MEID";
	public static final String EVENT_DETAILS = "EVENT_DETAILS";
	public static final String EVENT_SENDER_NAME = "EVENT_SENDER_NAME";
	public static final String EVENT_SENDER_MEID = "EVENT_SENDER_MEID";
	public static final String EVENT_SOURCE_RESOURCE_TYPE = "EVENT_SOURCE_RESOURCE_TYPE";
	public static final String EVENT_SOURCE_NAME = "EVENT_SOURCE_NAME";
	public static final String TEST = "TEST";
	/**
	 * Read by isUnblockableSymptom as a Boolean; a missing entry counts as false.
	 */
	public static final String UNBLOCKABLE = "UNBLOCKABLE";
	/**
	 * This property indicates if a symptom/event requires an associated AMM message for which call home status (enabled, queued, failed to disable, etc) must be checked for synchronization.
	 */
	public static final String MUST_CHECK_AMM_CALLHOME_STATUS = "MUST_CHECK_AMM_CALLHOME_STATUS";
	
	/**
	 * Property and resource-type names used in the caching-service query and result handling of
	 * meid2guid.
	 */
	private static final String GUID="Guid";
	private static final String NAME="Name";
	private static final String MANAGED_ELEMENT="ManagedElement";
	
	/**
	 * Holds the ResourceCachingService after the first lookup that finds one.
	 */
	private static ResourceCachingService rcService;
	
	/**
	 * Returns the first element for the GUID that is an IManageableEndpoint, skipping nulls and
	 * other element kinds; returns null when the element service is absent or nothing matches.
	 */
	public static final IManageableEndpoint getManageableEndpoint(String guid) {
		IManageableElement element;
		List systems;
		IManageableElementService meService = SystemDataAccessor.getManageableElementService();
		if (meService != null) {
			systems = meService.getByGUID(guid);
			int nmbrOfSys = systems.size();
			if (systems != null && nmbrOfSys > 0) {
				for (int i = 0; i < nmbrOfSys; i++) {
					element = (IManageableElement) systems.get(i);
					if (element != null
							&& element instanceof IManageableEndpoint)
						return ((IManageableEndpoint) element);
				}
			}
		}
		return null;
	}

	/**
	 * Same search as the GUID overload, but by object id, passed to getByID as a one-element list
	 * holding a Long.
	 */
	public static final IManageableEndpoint getManageableEndpoint(long oid) {
		IManageableElementService meService = SystemDataAccessor
				.getManageableElementService();
		if (meService != null) {
			List oids = new ArrayList();
			oids.add(new Long(oid));
			List systems = meService.getByID(oids);
			int nmbrOfSys = systems.size();
			if (systems != null && nmbrOfSys > 0) {
				IManageableElement element;
				for (int i = 0; i < nmbrOfSys; i++) {
					element = (IManageableElement) systems.get(i);
					if (element != null
							&& element instanceof IManageableEndpoint)
						return ((IManageableEndpoint) element);
				}
			}
		}
		return null;
	}

	/**
	 * Hashtable.put throws NullPointerException on a null key or value, so such pairs are dropped
	 * here and the property is left out.
	 */
	private static void setProperty(Dictionary symptomProperties,
			String propertyName, Object value) {
		if (propertyName == null || value == null) {
			return;
		}
		symptomProperties.put(propertyName, value);
	}
	
	/**
	 * 
	 * @param meid
	 * @return
	 * @throws Exception if cannot access the system
	 */
	public final static String meid2guid(long meid) throws Exception {
		// With no name to break ties, multiple matches go straight to the resource-type search.
		return meid2guid(meid, null);
	}
	
	/**
	 * 
	 * @param meid
	 * @param meName
	 * @return
	 * @throws Exception if cannot access the system
	 */
	public final static String meid2guid(long meid, String meName) throws Exception {
		// Selects cached ManagedElement resources whose OID equals the MEID; for example, MEID
		// 1234 gives the filter "OID == 1234".
		ResourceListCriteria criteria = new ResourceListCriteria(MANAGED_ELEMENT, "", "OID == "+ meid);
		
		ResourceCachingService rcs = getResourceCachingService();
		// A missing caching service raises an exception, whereas an empty query result returns
		// null.
		if (rcs==null) {
			throw new Exception("ResourceCachingService is null");
		}
		ResourceInstance[] data = rcs.getResources(criteria);
			
		String guid = null;

		if (data == null || data.length == 0) {
			return null;
		} else if (data.length == 1) {
			try {
				guid = getProperty(data[0], GUID);
				if (guid != null) return guid;
				
				return data[0].getResourceId();
			}
			catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}
		
		//there is more than one endpoint associated with the same event meid		
		
		//loop one - find the host for which the event was sent
		if (meName != null) {
			// With several matches, a resource whose Name equals meName (ignoring case) is chosen
			// first, and its original resource id is returned; a name match whose original id is
			// null is skipped.
			for (int i=0; i<data.length; i++) {				
				String sysName=getProperty(data[i], NAME);
			
				if (meName.equalsIgnoreCase(sysName)) {
					guid=data[i].getOrigResourceId();
					if (guid != null) return guid;
				}
			}
		}		
		
		//loop two - find any chassis or server or system
		for (int i=0; i<data.length; i++) {
			// Otherwise, the first OperatingSystem, SystemChassis or Server resource in result
			// order that has a non-null resource id wins; for example, matches of types [Switch,
			// Server] return the Server's id.
			ResourceInstance ri = data[i];
			if (ri != null && 
				("OperatingSystem".equals(ri.getResourceType()) 
					|| "SystemChassis".equals(ri.getResourceType()) 
					|| "Server".equals(ri.getResourceType()))) {
				guid = ri.getResourceId();
				if (guid != null) return guid;
			}			
		}
		
		//no suitable system in the cache
		return null;
	}

	/**
	 * Passes the sender name as the tie-breaker for when several cached resources share the MEID.
	 */
	public final static String getGuid(IEvent event) throws Exception {
		return meid2guid(event.getMEID(), event.getSender());
	}
	
	/**
	 * Returns null when the resource lacks the named property.
	 */
	private final static String getProperty(ResourceInstance ri, String property) {
		Property p = ri.getProperty(property);
		if (p==null) return null;
		return p.getValue();
	}

	/**
	 * isTestEvent compares the dotted type from getEventType with this code, which is built from
	 * the test event type's component type.
	 */
	public static final String TEST_ERROR_CODE = "ElectronicService."+ ServiceAndSupportEvents.EVENT_TYPE_TEST.getComponentType();
	public static final String EVENT_TYPE_DELIMITER = ".";

	/**
	 * Queries the bundle context only while nothing is cached; if no reference or service is
	 * found, the field stays null and the next call looks again.
	 */
	private final static ResourceCachingService getResourceCachingService() {
		if (rcService==null) {
			ServiceReference sr=Activator.getContext().getServiceReference(ResourceCachingService.class.getName());
			if (sr != null) {
				rcService = (ResourceCachingService) Activator.getContext().getService(sr);
			}
		}
		return rcService;
	}

	/**
	 * Returns the hash-code id stored by toSymtpom, or null if the entry is missing.
	 */
	public final static String getEventID(Symptom symptom) {
		return (String) getSymptomProperty(symptom, EVENT_ID, null);
	}
	
	public final static Object getSymptomProperty(Symptom symptom, String propertyName) {
		return getSymptomProperty(symptom, propertyName, null);		
	}

	/**
	 * Returns defaultVal when the key has no entry in the symptom's properties.
	 */
	public final static Object getSymptomProperty(Symptom symptom, String propertyName, Object defaultVal) {
		Object property = symptom.getProperties().get(propertyName);
		return property != null ? property : defaultVal;
	}

	/**
	 * Works on raw events before conversion, because it rebuilds the type from the descriptor
	 * instead of reading a TEST property.
	 */
	public final static boolean isTestEvent(IEvent event) {
		return event != null ? TEST_ERROR_CODE.equals(getEventType(event.getEventDescriptor())) : false;
	}
	
	/**
	 * Reads the TEST Boolean written by toSymtpom; a null symptom or a missing entry counts as
	 * false.
	 */
	public final static boolean isTestSymptom(Symptom symptom) {
		if (symptom==null) return false;
		Boolean isTestSymptom = (Boolean)symptom.getProperties().get(TEST);
		return isTestSymptom!=null ? isTestSymptom.booleanValue() : false;		
	}

	public final static boolean isUnblockableSymptom(Symptom symptom) {
		if (symptom==null) return false;
		Boolean isUnblockableSymptom = (Boolean)symptom.getProperties().get(UNBLOCKABLE);
		return isUnblockableSymptom!=null ? isUnblockableSymptom.booleanValue() : false;
	}

	/**
	 * Joins the family and each qualifier with dots: family "A" with qualifiers ["B","C"] gives
	 * "A.B.C", and with no qualifiers only the family remains.
	 */
	public final static String getEventType(IEventDescriptor descriptor) {
		StringBuffer type = new StringBuffer(descriptor.getFamily());
		String[] qualifiers = descriptor.getQualifiers();
		for (int i = 0; i < qualifiers.length; i++) {
			type.append(EVENT_TYPE_DELIMITER+qualifiers[i]);
		}
		return type.toString();
	}

	/**
	 * Maps codes 0 through 5 to names running from FATAL to UNKNOWN; any other code, such as 7 or
	 * -1, gives OTHER.
	 */
	public final static String getEventSeverity(int sevCode) {
		switch (sevCode) {
		case 0:
			return "FATAL";
		case 1:
			return "CRITICAL";
		case 2:
			return "MINOR";
		case 3:
			return "WARNING";
		case 4:
			return "HARMLESS";
		case 5:
			return "UNKNOWN";
		default:
			return "OTHER";
		}
	}

	private static Log logger = LogFactory.getLog(SymptomHelper.class.getName());

}
