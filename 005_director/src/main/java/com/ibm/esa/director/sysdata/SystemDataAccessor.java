package com.ibm.esa.director.sysdata;

import com.ibm.esa.control.IControlService;
import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.comm.ProfileProvider;
import com.ibm.esa.director.internal.discovery.DiscoveryHelper;
import com.ibm.esa.director.status.IAgentStatus;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionException;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceReference;
import com.ibm.usmi.services.events.IEventRouterService;
import com.ibm.usmi.services.group.IGroup;
import com.ibm.usmi.services.group.IGroupMemberIterator;
import com.ibm.usmi.services.group.IGroupService;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.ServiceReference;

/**
 * A set of methods for interacting with the system manager topology data 
 * managed by Systems Director.
 * <p>The interaction with system data is based on the resource caching 
 * service provided by Systems Director.
 * <p>The class is implemented as a set of static methods.
 */
public class SystemDataAccessor {
	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
   
	public final static String CAPABILITY_TYPE_SERVICE_AND_SUPPORT = "ServiceAndSupport";

	private final static String CAPABILITY_VENDOR = "IBM";
	private final static String SERVICE_AGENT = "ServiceAgent";
	
	// resource collection property names
	private final static String NAME = "Name";
	private final static String CAPABILITY_NAME = "CapabilityName";
	private final static String CAPABILITY_ID = "CapabilityId";
	private final static String CAPABILITY_TYPE = "CapabilityType";
	private final static String VENDOR = "Vendor";
	public final static String MANAGED_SYS_GUID = "ManagedSysGuid";
	public final static String ELIGIBILITY_PROP = "Eligibility";
	public final static String MONITORED_PROP = "Monitored";
	public final static String OPENPROBLEMS_PROP = "OpenProblems";
	public final static String ELIGIBILITY_TOKENS_PROP = "EligibilityTokens";
	
	public static final String CAPABILITY = "Capability";
	private final static String ADVERTISES = "advertises";
	/**
	 * MessageFormat pattern whose {0} is the guid, e.g. guid ABC gives CapabilityId ==
	 * "ServiceAgent" && ManagedSysGuid == "ABC". Keep literals in double quotes, since
	 * MessageFormat treats single quotes as quoting.
	 */
	public static final String CAPABILITY_QUERY = "CapabilityId == \"" + SERVICE_AGENT + "\" && " + MANAGED_SYS_GUID + " == \"{0}\"";

	// resource collection resource names
	private final static String MANAGED_ELEMENT = "ManagedElement";

	
	
	/**
	 * Returns the first ManagedElement whose Guid matches, or null if none.
	 */
	public final static ResourceInstance guid2ResourceInstance(String guid, ResourceCachingService rcService) throws Exception {
		String query = "Guid == \"" + guid + "\"";
		ResourceListCriteria criteria = new ResourceListCriteria(MANAGED_ELEMENT, "", query);
		ResourceInstance[] queryResult = rcService.getResources(criteria);
		if (queryResult == null || queryResult.length == 0) return null;
		return queryResult[0];
	} // end method
	
	/** 
	 * Set properties for eSA on a managed system.
	 * <p>If already set, the properties will be changed. If not yet set for
	 * the specified target, they will be created.
	 * @param rcService  the resource caching service to access the system 
	 * manager topology store
	 * @param guid  the system manager GUID of the target for which to 
	 * set the eSA properties
	 * @param esaProp  a list of resource instance properties to set 
	 * representing the eSA properties to set.
	 * @throws Exception  if rcService is null, guid is null or no resource
	 * with the guid exists
	 */
	public final static synchronized void setEsaProperties(
			ResourceCachingService rcService, String guid, List<Property> esaProp) throws Exception {
		// Synchronized on the class, as deleteEsaData is, so the lookup below and the create or
		// update that follows run as one step; otherwise two callers for the same guid could both
		// find no capability and both try to create one.
		if (rcService == null) {
			throw new IllegalArgumentException("ResourceCachingService is null");
		} else if (guid == null) {
			throw new IllegalArgumentException("guid is null");
		} else {
			// don't assume CapabilityID will be set in esaProp
			String query = MessageFormat.format(CAPABILITY_QUERY, new Object[] {guid});
			ResourceListCriteria criteria = new ResourceListCriteria(CAPABILITY, "", query);
			ResourceInstance[] esaData = rcService.getResources(criteria);
			// if the system is yet not set up for ESA
			if (esaData == null || esaData.length == 0) {
				// Reached only when no capability exists yet; a guid with no ManagedElement fails
				// here instead of creating a capability.
				ResourceInstance resourceInstance = guid2ResourceInstance(guid, rcService);
				if (resourceInstance == null) throw new Exception("Cannot find resource with guid " + guid);
				List<Property> capProp = new ArrayList<Property>();
				if (esaProp != null) capProp.addAll(esaProp);
				capProp.add(new Property(MANAGED_SYS_GUID, guid, 1));
				createCapability(rcService, resourceInstance, SERVICE_AGENT, 
						CAPABILITY_TYPE_SERVICE_AND_SUPPORT, CAPABILITY_VENDOR, capProp);
			} else if (esaProp != null) {
				for (int i = 0; i < esaProp.size(); i++) {
					// Only the first matching capability is updated, and all changes are written
					// back in one call.
					esaData[0].setProperty(esaProp.get(i));
				}
				rcService.changeResources(esaData);
			}
		}
	} // end method


	public final static void setEligibile(
			ResourceCachingService rcService, String guid) throws Exception {
		// Sets all three tokens and leaves the system unmonitored.
		String[] allTokens = {
				"com.ibm.esa.problem.reporting.hardware",
				"com.ibm.esa.inventory.reporting.hardware",
				"com.ibm.esa.inventory.reporting.software"
		};
		setEligible(rcService, guid, allTokens, false);
	} // end method
	
	public final static void setIneligibile(
			ResourceCachingService rcService, String guid) throws Exception {
		ArrayList<Property> properites = new ArrayList<Property>();
		// Eligibility is set to 1 and nothing else, so existing Monitored and token values stay as
		// they are.
		properites.add(new Property(ELIGIBILITY_PROP, new Integer(1)));
		setEsaProperties(rcService, guid, properites);
	} // end method

	/**
	 * Set the properties that identify an eligibible ESA resource instance.
	 * @param rcService  the resource caching service to access the system 
	 * manager topology store
	 * @param guid  the system manager GUID assigned to the managed system
	 * @param tokens  a list of available ESA tokens to be set
	 * @param monitored  true if the system is to be monitored, false otherwise
	 * @throws Exception  if rcService is null or guid is null
	 */
	public final static void setEligible(
			ResourceCachingService rcService, String guid,
			String[] tokens, boolean monitored) throws Exception {
		ArrayList<Property> properites = new ArrayList<Property>();
		// Eligibility is set to 2. Tokens are written only when non-empty, so null or empty keeps
		// the stored tokens on update.
		properites.add(new Property(ELIGIBILITY_PROP, new Integer(2)));
		if (tokens != null && tokens.length > 0) {
			properites.add(new Property(ELIGIBILITY_TOKENS_PROP, DiscoveryHelper.getTokensString(tokens), 1));
		}
		properites.add(new Property(MONITORED_PROP, new Boolean(monitored)));
		setEsaProperties(rcService, guid, properites);
	} // end method
	
	public final static void setMonitored(
			ResourceCachingService rcService, String guid, boolean monitored) 
			throws Exception {
		ArrayList<Property> properites = new ArrayList<Property>();
		properites.add(new Property(MONITORED_PROP, new Boolean(monitored)));
		setEsaProperties(rcService, guid, properites);
	} // end method
	
	public final static void setOpenProblems(
			ResourceCachingService rcService, String guid, int problems) 
			throws Exception {
		// Zero is allowed; negatives are rejected before any lookup.
		if (problems < 0) throw new IllegalArgumentException("Invalid value for open problems: " + problems);
		ArrayList<Property> properites = new ArrayList<Property>();
		properites.add(new Property(OPENPROBLEMS_PROP, new Integer(problems)));
		setEsaProperties(rcService, guid, properites);
	} // end method

	public final static synchronized void deleteEsaData(
			ResourceCachingService rcService, String guid) 
			throws Exception {
		String query = MessageFormat.format(CAPABILITY_QUERY, new Object[] {guid});
		ResourceListCriteria criteria = new ResourceListCriteria(CAPABILITY, null, query);
		ResourceInstance[] esaData = rcService.getResources(criteria);
		// Unlike setEsaProperties, missing data is an error here, and every match is removed, not
		// only the first.
		if (esaData == null || esaData.length == 0) throw new Exception("No eSA data for system " + guid);
		ResourceReference[] esaDataRef = new ResourceReference[esaData.length];
		for (int i = 0; i < esaData.length; i++) {
			esaDataRef[i] = esaData[i].getResourceReference();
		}
		rcService.removeResources(esaDataRef); 
	} // end method


	public final static Property[] getAssociatedEsaProperties(
			ResourceCachingService rcService, String guid) 
			throws Exception {
		String query = MessageFormat.format(CAPABILITY_QUERY, new Object[] {guid});
		ResourceListCriteria criteria = new ResourceListCriteria(CAPABILITY, "", query);
		ResourceInstance[] esaData = rcService.getResources(criteria);
		// Returns null when the system has no capability, so callers must check.
		return (esaData == null || esaData.length == 0 ? null : esaData[0].getProperties());
	}
	
	public final static boolean isMonitored(
			ResourceCachingService rcService, String guid) 
			throws Exception {
		// This query is built by concatenation with single quotes and AND instead of
		// CAPABILITY_QUERY. It is true only when the capability exists and Monitored is stored as
		// true, so a system with no capability gives false.
		String query = CAPABILITY_ID + " == '" + SERVICE_AGENT + "' AND " + 
			MANAGED_SYS_GUID + " == '" + guid + "' AND " + MONITORED_PROP + " == 'true'";
		ResourceListCriteria criteria = new ResourceListCriteria(CAPABILITY, "", query);
		ResourceInstance[] esaData = rcService.getResources(criteria);
		return (esaData == null || esaData.length == 0 ? false : true);
	}
	
	private final static void createCapability(
			ResourceCachingService rcs,
			ResourceInstance resourceInstance, 
			String capabilityID,
			String capabilityType,
			String vendor, 
			List<Property> esaProp) {
		if (capabilityID == null) throw new IllegalArgumentException("No CapabilityId was specified to meet naming rules, aborting creation");
		// Capability name is "cp" plus the resource id, e.g. 1234 gives cp1234, used for both Name
		// and CapabilityName.
		String name = "cp" + resourceInstance.getResourceId();
		ResourceInstance resource = new ResourceInstance(name, null, CAPABILITY);
		try {
			resource.setProperty(new Property(NAME, name, 1));
			resource.setProperty(new Property(CAPABILITY_NAME, name, 1));
			resource.setProperty(new Property(CAPABILITY_ID, capabilityID, 1));
			if (capabilityType != null) resource.setProperty(new Property(CAPABILITY_TYPE, capabilityType, 1));
			if (vendor != null) resource.setProperty(new Property(VENDOR, vendor, 1));
			// Replaced by the guid that setEsaProperties adds to esaProp; later lookups through
			// CAPABILITY_QUERY match on that value.
			resource.setProperty(new Property(MANAGED_SYS_GUID, resourceInstance.getResourceId(), 1));
			if (esaProp != null) {
				for (int i = 0; i < esaProp.size(); i++) {
					// Caller properties are applied after the base ones, so an entry with the same
					// name can replace a base value.
					resource.setProperty(esaProp.get(i));
				}
			}
		} catch (ResourceCollectionException e) {
			e.printStackTrace();
		}

		try {
			// The capability is added before the relationship that references it; advertises runs
			// from the managed element to the capability.
			rcs.addResource(resource, resourceInstance);
			RelationshipInstance rel = new RelationshipInstance(null, ADVERTISES);
			rel.setSourceReference(resourceInstance);
			rel.setTargetReference(resource);
			rcs.addRelationship(rel);
		} catch (ResourceCachingException e) {
			throw new IllegalStateException("Cannot add capability " + name, e);
		}
	} // end method
	
	
	public final static int getNumberOfEligible() throws Exception {
		return getNumberOfMembers("ESA_ELIGIBLE");
	} // end method
	
	public final static int getNumberOfExcluded() throws Exception {
		return getNumberOfMembers("ESA_EXCLUDED");
	} // end method
			
	public final static int getNumberOfMonitored() throws Exception {
		// If the group count fails for any reason, the count of all systems from ProfileProvider
		// is reported instead; this throws only if that list is null as well.
		try {
			return getNumberOfMembers("ESA_MONITORED");
		} catch (Exception ex) {
			// fall back to the number of all managed systems
			ProfileProvider pp = new ProfileProvider();
			List systems = pp.getSystems();
			if (systems != null) return systems.size();
			else throw new Exception("number of monitored systems cannot be determined");
		}
	} // end method

	public final static int getNumberOfUndetermined() throws Exception {
		return getNumberOfMembers("ESA_UNDETERMINED");
	} // end method

	/**
	 * Each missing service, group or iterator raises an Exception; a missing group never counts as
	 * 0.
	 */
	private final static int getNumberOfMembers(String groupID) throws Exception {
		IGroupService groupService = (IGroupService) getService(IGroupService.class.getName());
		if (groupService == null) throw new Exception("IGroupService not available");
		IGroup group = groupService.getByGroupID(groupID);
		if (group == null) throw new Exception("ESA: group is null");
		IGroupMemberIterator igmi = group.getGroupMemberIterator();
		if (igmi == null) throw new Exception("IGroupMemberIterator is null");
		return igmi.size();
	} // end method
	
	
	/**
	 * Checks if eSA is configured.
	 * @return  true if the agent status is 2, 4 or 10, false otherwise or
	 * 		 if the status service is not available
	 */
	public final static boolean isEsaConfigured() {
		// Status starts at 0, so a missing status service gives false.
		int status = 0;
		IAgentStatus esaStatusService = Activator.getDefault().getEsaStatusService();
		if (esaStatusService != null) status = esaStatusService.getAgentStatus();
		return (status == IAgentStatus.READY || 
				status == IAgentStatus.SUSPENDED ||
				status == IAgentStatus.UNSUPPORTED_COUNTRY);
	} // end method
	
	/**
	 * Checks if eSA is active.
	 * @return  true if the control state is 0 or cannot be determined, false otherwise
	 */
	public final static boolean isEsaActive() {
		return isEsaActive(true);
	} // end method
	
	/**
	 * statusIfError is returned when the control service is missing or the call throws; the
	 * no-argument overload treats that as active.
	 */
	public final static boolean isEsaActive(boolean statusIfError) {
		try {
			return (getControlState() == 0);
		} catch (Exception ex) {
		   return statusIfError;
		}
	} // end method
	
	/**
	 * Get the control state of the eSA engine.
	 * @return  the control status reported by IControlService, 0 if eSA is active
	 * @throws Exception  if IControlService is not available
	 */
	public final static int getControlState() throws Exception {
		IControlService controlService = (IControlService) getService(IControlService.class.getName());
		if (controlService != null) return controlService.getControlStatus();
		else throw new Exception("Cannot determine control status, IControlService is not available");
	} // end method
	
	public final static ResourceCachingService getResourceCachingService() {
		return (ResourceCachingService) getService(ResourceCachingService.class.getName());
	}
	
	public final static IManageableElementService getManageableElementService() {
		return (IManageableElementService) getService(IManageableElementService.class.getName());
	}

	public final static IEventRouterService getIEventRouterService() {
		return (IEventRouterService) getService(IEventRouterService.class.getName());
	}
	
	/**
	 * Returns null when no service is registered under the name.
	 */
	public final static Object getService(String serviceName) {
		ServiceReference sr = Activator.getContext().getServiceReference(serviceName);
		return (sr != null ? Activator.getContext().getService(sr) : null);
	} // end method
	
} // end class
