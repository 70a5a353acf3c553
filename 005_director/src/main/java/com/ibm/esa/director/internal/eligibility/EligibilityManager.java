/*
 * Decides whether discovered systems are eligible by asking a tracked eligibility service for a
 * descriptor, and writes its tokens through SystemDataAccessor to the resource caching service.
 * One shared instance, built by getInstance, tracks both services, registers itself as a listener
 * and reads the auto-enable setting; stop undoes this and clears the instance. The isEligible
 * methods read back the stored token string for a guid.
 */
package com.ibm.esa.director.internal.eligibility;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.config.AutoEnableConfigTracker;
import com.ibm.esa.director.internal.discovery.DiscoveryCache;
import com.ibm.esa.director.internal.discovery.DiscoveryHelper;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.eligibility.EligibilityEvent;
import com.ibm.esa.eligibility.IEligibilityDescriptor;
import com.ibm.esa.eligibility.IEligibilityListener;
import com.ibm.esa.eligibility.IEligibilityService;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;

import java.util.Dictionary;

import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;

public class EligibilityManager extends ServiceTracker implements IEligibilityListener {
	public final static String copyright = "Licensed Materials - Property of Acme Systems, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
		
	/**
	 * Its service is what getRCS hands to SystemDataAccessor for every read and write.
	 */
	private ServiceTracker resourceCachingTracker;
	private AutoEnableConfigTracker enableTracker;
	private ServiceRegistration reg;
	
	/**
	 * The listener is registered before the caching tracker exists, so getRCS must not be reached
	 * until the constructor has finished.
	 */
	protected EligibilityManager() {
		super(Activator.getContext(), IEligibilityService.class.getName(), null);
		open();
		registerListener();
		
		resourceCachingTracker = new ServiceTracker(Activator.getContext(), ResourceCachingService.class.getName(), null);
		resourceCachingTracker.open();

		enableTracker = new AutoEnableConfigTracker();
	}
	
	/**
	 * getInstance
	 * 
	 * singleton
	 * 
	 * @return EligibilityManager
	 */
	public static synchronized EligibilityManager getInstance() {
		// Built on the first call, or on the first call after stop has set target back to null.
		if (target==null) target = new EligibilityManager();
		return target;
	}
	
	/**
	 * process - takes a system as input and sets the eligibility. The system can be of type:
	 *     OperatingSystem
	 *     Server
	 *     SystemChassis
	 *     
	 *  Systems that are not eligible are marked ineligible.
	 *    
	 */
	public void process(Dictionary system) {
		// Delegates with true, so a system without a usable descriptor is marked ineligible and
		// its guid cached.
		process(system, true);
	}
	
	/**
	 * process - takes a system and sets the eligibility on the matching endpoint
	 * 
	 * Without the flag, systems that are not eligible are left unmarked.
	 * 
	 * @param system
	 * @param isFullDiscovery
	 */
	public void process(Dictionary system, boolean isFullDiscovery) {
		// 1. check that we have a service
		IEligibilityService service = getEligibilityService();		
		boolean debug = logger.isDebugEnabled();
		
		if (service == null) {
			if (debug) logger.debug("IEligibilityService is not available");
			return;
		}
		
		
		// 2. check if the system discovered is valid for determining the eligibility
		if (! DiscoveryHelper.isDataValid(system)) {
			if (debug) logger.debug("Invalid system data " + system);						
			return;
		}
		
		if (debug) logger.debug("processing " + system);
		
		// origGuid ends up as the guid cached in DiscoveryCache, while eligGuid is the endpoint
		// that receives the eligibility mark.
		String origGuid = (String)system.get("Director.system.guid");
		String eligGuid = null;
		
		String resourceType = (String)system.get("Director.endpoint.type");
		// An OperatingSystem record marks the OS itself and caches the linked computer system;
		// without a CS_ENDPOINT_GUID the record is dropped.
		if ("OperatingSystem".equals(resourceType)) {
			eligGuid = origGuid;
			
	        origGuid = (String)system.get("CS_ENDPOINT_GUID");
	        
	        if (origGuid == null) {
	        	if (debug) logger.debug("No coresponding ComputerSystem for " + eligGuid);
	        	return;
	        }
		} else if ("Server".equals(resourceType)) {
			// A Server is marked through its OS endpoint, so a server with no OS_ENDPOINT_GUID
			// gets no mark at all.
			eligGuid = (String)system.get("OS_ENDPOINT_GUID");
			
			if (eligGuid == null) {
				if (debug) logger.debug("No coresponding OS for " + origGuid);
				return;
			}			
		} else if ("SystemChassis".equals(resourceType)) {
				// A chassis is both marked and cached under its own guid.
				eligGuid = origGuid;
		} else {
			if (debug) logger.debug("Unsupported type " + resourceType);						
			return;			
		}
		
		if (debug) logger.debug("Checking eligibility for " + system);
		
 		// 3. go get the descriptor
		IEligibilityDescriptor descriptor = service.getDescriptorFor(system);
		
		// 4. mark the eligibility info		
		if (isValid(descriptor)) {
			// Eligible systems are stored as monitored only while auto-enable is on; otherwise
			// they are eligible but unmonitored.
			if (enableTracker.isAutoEnabled()) {
				setEligible(eligGuid, descriptor.getTokens(), true);			
			} else {
				setEligible(eligGuid, descriptor.getTokens(), false);
			}
			// Only the OperatingSystem path checked origGuid, so the Server and chassis paths can
			// arrive here without one.
			if (origGuid != null) DiscoveryCache.cacheGUID(origGuid);
		}
		else 
		{
			// With false, as EligibilityHelper's two-argument reprocessEligibility passes, an
			// endpoint with no usable descriptor keeps whatever mark it already has and is not
			// cached.
			if (isFullDiscovery)
			{
			    // non-eligible systems are marked ineligible only when requested
				setIneligible(eligGuid);
				if (origGuid != null) DiscoveryCache.cacheGUID(origGuid);
			}
		}
	}
	
	/**
	 * getEligibilityDescriptor
	 * 
	 * @param system
	 * @return IEligibilityDescriptor
	 */
	public IEligibilityDescriptor getEligibilityDescriptor(Dictionary system) {
		// Unlike process, which returns quietly, this throws when no eligibility service is
		// tracked.
		IEligibilityService eligibilityService = getEligibilityService();
		
		if (eligibilityService == null)
			throw new RuntimeException("IEligibilityService is not available");
		
		return eligibilityService.getDescriptorFor(system);
	}
	
	private boolean isValid(IEligibilityDescriptor descriptor) {
		// A descriptor counts only if it carries at least one token; a null or empty token array
		// is treated as no descriptor.
		if (descriptor == null) return false;		
		String [] tokens = descriptor.getTokens();
		return tokens != null && tokens.length != 0;				
	}
	
	protected void setEligible(String guid, String[] tokens, boolean monitored) {
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Mark " + guid + " as eligible for " + DiscoveryHelper.getTokensString(tokens));
			}
			// Any exception is printed and swallowed, so process carries on and still caches the
			// guid.
			SystemDataAccessor.setEligible(getRCS(), guid, tokens, monitored);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	protected void setIneligible(String guid) {
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Mark " + guid + " as ineligible");
			}
			SystemDataAccessor.setIneligibile(getRCS(), guid);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * stop
	 * 
	 */
	public void stop() {
		// Ends by clearing target, so a later getInstance builds and opens a new manager.
		if (reg != null) {
			reg.unregister();
			reg = null;
		}
		
		if (resourceCachingTracker != null) {
			resourceCachingTracker.close();
			resourceCachingTracker = null;
		}
		
		if (enableTracker != null) {
			enableTracker.close();
			enableTracker = null;
		}
		
		close();
		target = null;
	}
	
	/**
	 * isEligible(guid)
	 * 
	 * @param guid
	 * @return boolean
	 */
	public boolean isEligible(String guid) {
			// Null and whitespace-only token strings both count as not eligible.
			String tokens = getEligibilityTokens(guid);			
			return tokens != null && tokens.trim().length() != 0;
	}
	
	/**
	 * isEligible(guid, token)
	 * 
	 * @param guid
	 * @param token
	 * @return boolean
	 */
	public boolean isEligible(String guid, String token) {
			String tokens = getEligibilityTokens(guid);
			// Matches by substring search in the whole stored string, not by comparing individual
			// tokens.
			return tokens != null && tokens.trim().length() != 0 ? tokens.indexOf(token) != -1
					: false;
	}

	/**
	 * isEligibleForAll(guid, token[])
	 * 
	 * @param guid
	 * @param token[]
	 * @return boolean
	 */
	public boolean isEligibleForAll(String guid, String[] token) {
			String tokensStr = getEligibilityTokens(guid);
			if (tokensStr == null || tokensStr.trim().length() == 0)
				return false;
			// With an empty token array the loop never runs, so the result is true whenever the
			// stored string is non-blank.
			for (int i = 0; i < token.length; i++) {
				if (tokensStr.indexOf(token[i]) == -1)
					return false;
			}
			return true;
	}

	/**
	 * isEligibleForAny(guid, token[])
	 * 
	 * @param guid
	 * @param token[]
	 * @return boolean
	 */
	public boolean isEligibleForAny(String guid, String[] token) {
			String tokensStr = getEligibilityTokens(guid);
			if (tokensStr == null || tokensStr.trim().length() == 0)
				return false;
			// With an empty array this returns false even for an eligible guid.
			for (int i = 0; i < token.length; i++) {
				if (tokensStr.indexOf(token[i]) != -1)
					return true;
			}
			return false;
	}
	
	/**
	 * getEligibilityTokens
	 * 
	 * @param guid
	 * @return String
	 */
	public String getEligibilityTokens(String guid) {
		try {
			// No properties, no matching property and any exception all give callers null.
			Property[] props = SystemDataAccessor.getAssociatedEsaProperties(getRCS(), guid);
			
			if (props != null && props.length != 0) {		
				String tokens = null;
				for (int i = 0; i < props.length; i++) {
					// Returns the first EligibilityTokens property whose value can be read; if
					// reading throws, the error is logged and later properties are tried.
					if ("EligibilityTokens".equals(props[i].getName())) {
						try {
							tokens = props[i].getValue();
							if (logger.isDebugEnabled())
								logger.debug("Eligibility tokens for " + guid + ": " + tokens);
							
							return tokens;
						} catch (Exception ex) {
							logger.error("Error: Eligibility is not boolean");
						}
					}
				}
				
				return null;
			} else {
				return null;
			}			
		} catch (Exception e) {		
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * getTokens
	 * 
	 * @param model
	 * @return String[]
	 */
	public String[] getTokens(String model) {
		// Gives an empty array, not null, when the service has no descriptor for the model.
		IEligibilityDescriptor descriptor = getEligibilityService().getDescriptor(model);
		
		if (descriptor == null)
			return new String[0];
		
		return descriptor.getTokens();
	}
	
	/**
	 * getAllDescriptors
	 * 
	 * @return IEligibilityDescriptor[]
	 */
	public IEligibilityDescriptor[] getAllDescriptors() {
		return getEligibilityService().getDescriptors();
	}
	
	/**
	 * getEligibilityService
	 * 
	 * @return IEligibilityService
	 */
	protected IEligibilityService getEligibilityService() {
		return (IEligibilityService) getService();
	}

	/**
	 * descriptorChanged
	 * 
	 * @param event
	 */
	public void descriptorChanged(EligibilityEvent event) {
	}
	
	/**
	 * registerListener
	 */
	protected void registerListener() {
		reg = Activator.getContext().registerService(IEligibilityListener.class.getName(), this, null);
	}

	/**
	 * getRCS
	 * 
	 * @return ResourceCachingService
	 */	
	protected ResourceCachingService getRCS() {
		return (ResourceCachingService) resourceCachingTracker.getService();
	}

	private static EligibilityManager target;
	
	private static Log logger = LogFactory.getLog(EligibilityManager.class.getName());
}
