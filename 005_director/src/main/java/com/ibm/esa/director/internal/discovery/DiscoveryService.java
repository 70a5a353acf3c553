/*
 * Tracks the resource caching service and, when the first one arrives, stores it in the service
 * field, starts a background thread and registers itself as a listener for operating system,
 * server and chassis endpoints. The thread migrates old capability records, waits for the
 * eligibility service, then sends each monitored system whose GUID is not yet in DiscoveryCache to
 * the EligibilityManager. Removal events are handed to a thread pool, which works out the GUID
 * that the cache uses for each removed system and drops it from DiscoveryCache. The start method
 * must run before any events arrive; stop deregisters the listener, interrupts the thread and
 * closes the tracker.
 */
package com.ibm.esa.director.internal.discovery;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.eligibility.EligibilityHelper;
import com.ibm.esa.director.internal.eligibility.EligibilityManager;
import com.ibm.esa.director.internal.symptom.SymptomHelper;
import com.ibm.esa.director.internal.utils.ThreadPoolManager;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.eligibility.IEligibilityService;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingListener;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceReference;
import com.ibm.usmi.kernel.cli.CommonUtilities;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.updates.util.EndpointUtilities;
import com.ibm.usmi.services.updates.util.MesUtilities;

import java.util.Dictionary;
import java.util.List;

import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

/**
 * This is the discovery service.  It tracks the resource caching service, passes the known
 * systems to the eligibility manager at startup and removes deleted systems from the
 * discovery cache.
 */
public class DiscoveryService extends ServiceTracker implements ResourceCachingListener {
	public static final String copyright =
"Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008. " +
" All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure " +
"restricted by GSA ADP Schedule Contract with Example Vendor Corp.";

    /**
     * Created and started only in addingService when it accepts a service; stop interrupts it only
     * if it is still alive.
     */
    private Thread eligiblityEvaluater;
    
    /**
     * 300000 ms is five minutes, measured from the moment the thread starts running, not from the
     * first poll.
     */
    private static final long MAX_WAIT_FOR_ELIGIBILITY_SERVICE = 300000;
    /**
     * Used both as the initial delay and as the sleep before every poll, so the first lookup of
     * the eligibility service happens about 20 seconds after the thread starts.
     */
    private static final long POLLING_TIME = 10000;
    /**
     * Because this is true, every run that finds the eligibility service also checks the unknown
     * systems first.
     */
    private static final boolean RUN_ELIGIBILITY_ON_UNKNOWN = true;
	
    /**
     * Null until addingService accepts a service; migrateOldCapabilityType and getInstances read
     * it without a null check.
     */
    private ResourceCachingService service;
    
    // Constructor
    public DiscoveryService() {
        // No customizer is given, so the tracker calls this class's own addingService.
        super( Activator.getContext(), 
               ResourceCachingService.class.getName(), null);
    }
    
    public void start() throws Exception {
          // Opening the tracker makes it call addingService for a caching service that is already
          // registered.
          this.open();
    }
    
    public void stop() throws Exception {
          // This local shadows the field and comes from SystemDataAccessor, not from the tracker.
          ResourceCachingService service 
          	= SystemDataAccessor.getResourceCachingService();
          if (service != null) {
                try {
                     // Failures are ignored so that shutdown still interrupts the thread and
                     // closes the tracker.
                     service.deregisterListener(this);
                } catch(Exception ex) {
                     //ignore
                }
          }
          if (eligiblityEvaluater != null && eligiblityEvaluater.isAlive()) {
               // The interrupt wakes a sleeping thread, and its run method catches the
               // InterruptedException without logging.
               eligiblityEvaluater.interrupt();
          }
          this.close();
    }
    
    public Object addingService(ServiceReference s) {     
        // Only the first caching service is accepted; for any later reference the tracker already
        // holds a service, so null is returned and that reference is not tracked.
        if (this.getService() == null) {
             service = (ResourceCachingService) 
             		Activator.getContext().getService(s);
             // The thread starts before the listener is registered, but its first use of the
             // service comes after its 10 second sleep.
             eligiblityEvaluater 
             	= new EligiblityEvaluater(service);
             eligiblityEvaluater.start();
             
             try { 
                  String isEndpoint =
                     "(ElementType=='com.ibm.usmi.services.manageableendpoint.IManageableEndpoint')";
                  String isOsServerOrChassis = 
                     "(ObjectType=='OperatingSystem' OR ObjectType=='Server' OR ObjectType=='SystemChassis')"; 
                  // The filter needs both parts, for example an endpoint element whose ObjectType
                  // is Server, and it is applied to resources of type System.
                  ResourceListCriteria criteria 
                      = new ResourceListCriteria("System", null, 
                           isEndpoint + " AND " + isOsServerOrChassis);
                  // If registration throws, the error is only printed and the service is still
                  // returned, so it stays tracked without a listener.
                  service.registerListener(this, criteria, 2);
    	    } catch (Exception ex) {
    	          ex.printStackTrace();
    	    }
           // Returning the service object tells the tracker to track this reference.
           return service;
        }
        return null;
    }
    
    //Migrate from old capability type "Subagent" to new capability type "ServiceAndSupport"
    private void migrateOldCapabilityType() {
    	// Finds each Capability whose CapabilityId is ServiceAgent and whose CapabilityType is
    	// Subagent, sets its CapabilityType to ServiceAndSupport, and writes them all back in one
    	// changeResources call; any exception is printed and run carries on.
    	try {  
        	ResourceListCriteria criteria = new ResourceListCriteria("Capability", "", "CapabilityId == \"ServiceAgent\" && CapabilityType == \"Subagent\"");
        	ResourceInstance[] esaData = service.getResources(criteria);
        	Property esaCapabilityType = new Property("CapabilityType", new String("ServiceAndSupport"));
            if (esaData != null && esaData.length > 0) {
            	
            	
            	for (int i = 0; i < esaData.length; i++) {
            		esaData[i].setProperty(esaCapabilityType);
            		
            	}
            	
            	// This write runs only when at least one capability matched.
            	service.changeResources(esaData);
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
    }

    //startup thread that evaluates all unknown agents to see if they are elgigible. 
    class EligiblityEvaluater extends Thread {
    	/**
    	 * Used for the eligibility helper calls, while discover reads the outer service field
    	 * through getInstances.
    	 */
    	private ResourceCachingService rcService;
    	
    	public EligiblityEvaluater(ResourceCachingService rcService) {
    		this.rcService = rcService;
    	}
    	
    	public void run() {
           long start = System.currentTimeMillis(); 
    	   IEligibilityService service = null;
           try {
        	 migrateOldCapabilityType();
        	 //Wait 10s before we ask for list of systems
        	 Thread.sleep(POLLING_TIME);    	 
             //poll for the eligibility service until it is available or the wait times out
        	 while (service == null && (System.currentTimeMillis() - start < MAX_WAIT_FOR_ELIGIBILITY_SERVICE)
        			 && !this.isInterrupted()) {
        	     // The loop stops once the service is found, after five minutes from start or when
        	     // the thread is interrupted, and it sleeps before each lookup.
        	     Thread.sleep(POLLING_TIME);
        		 service = getEligibilityService();
        	 }
        	 // If the wait timed out or the thread was interrupted, nothing is evaluated or
        	 // discovered.
        	 if (service != null && !this.isInterrupted()) {
        	     if (RUN_ELIGIBILITY_ON_UNKNOWN) EligibilityHelper.
        	        runEligibilityCheckOnUnknown(this.rcService);
        	     
        	     // The policy check runs after the unknown-system check and before discovery of
        	     // the monitored systems.
        	     EligibilityHelper.checkEligibilityPolicy(rcService);
        	     discover();
        	 }
           } catch (InterruptedException ie) {
        	   //no reason to log this so disregard
           } catch (Throwable ex) {
        	   // Any other error, even an Error, ends the run with a log entry rather than killing
        	   // the bundle silently.
        	   logger.error("error ", ex);
           } finally {
        	   try {
        		   // The service is released by a reference looked up again by class name, and
        		   // only when it was obtained.
        		   if (service != null) Activator.getContext().ungetService(
            		 Activator.getContext().getServiceReference(
            			     IEligibilityService.class.getName()));		   
        	   } catch (Exception e) {
        		   //no op
        	   }
           }
    	}
    	
    	/**
    	 * Does nothing when getInstances returns null; a failure in one system is caught inside
    	 * processSystem, so the loop goes on.
    	 */
    	private void discover() {
    		ResourceInstance[] instances = getInstances();
    		if (instances != null) {
    			for (int i=0; i < instances.length; i++) {
    				processSystem(instances[i]);
    			}
    		}
    	} 
    	
    	/**
    	 * Any exception becomes null, so the polling loop in run keeps trying until it times out.
    	 */
    	private IEligibilityService getEligibilityService() {
    		try {
    		   return (IEligibilityService) 
    			  SystemDataAccessor.getService(IEligibilityService.class.getName());
    		} catch (Exception ex) {
    			return null;
    		}
    	}
    	
    }

    /* = BEGIN IMPLEMENT ResourceCachingListener Interface  = */
    
    protected ResourceInstance[] getInstances() {
    	// A ResourceCachingException gives null, which discover treats as no systems.
    	try {
		   return service.getResources(getCriteria());
		} catch (ResourceCachingException e) {				
			return null;
		}
    }

    protected ResourceCachingService getCachingService() {
    	// Returns the tracker's tracked service, which can differ from the service field after the
    	// tracker closes.
    	return (ResourceCachingService) getService();
    }

    /**
     * Added resources are not processed here.
     */
    public void resourcesAdded(ResourceInstance[] resources) {
    }
    
    protected void processSystem(ResourceInstance instance) {
    	//get necessary information for process method of eligibility manager
       try {
    	   String guid = instance.getResourceId();
    	   // A GUID already in DiscoveryCache is skipped, so a system is sent to the eligibility
    	   // manager once only.
    	   if (DiscoveryCache.checkGUID(guid)) {
    		   if (logger.isDebugEnabled()) {
    		     logger.debug("System already processed -> " + guid);
    		   }
    	   } else {
    	       // The properties are read through the resource reference and passed as a Dictionary
    	       // to the singleton manager.
    	       Dictionary system = DiscoveryHelper.getResourceInstanceProperties(
               instance.getResourceReference());
               EligibilityManager.getInstance().process(system);
    	   }
       } catch (Exception e) {
    	   logger.error("System not added due to exception", e);
       }
    }
    
    
    protected ResourceListCriteria getCriteria() { 
    	// The criteria come from DiscoveryHelper, not from the filter given to registerListener.
    	return DiscoveryHelper.MONITORED_RESOURCES_CRITERIA;	
    }

    public void resourcesChanged(ResourceInstance[] oldResources, 
       ResourceInstance[] newResources)
    {
    }
    
    public void resourcesRemoved(ResourceInstance[] resources) {
    	try {
    		// Removal runs on the pool instead of the callback thread; if the task cannot be
    		// submitted, the event is logged and lost.
    		ThreadPoolManager.getInstance().execute(
    		  new EndpointRemover(resources));
    	} catch (Exception ex) {
    		logger.error("Cannot process resourcesRemoved event", ex);
    	}
    }
    
    class EndpointRemover implements Runnable {
    	private ResourceInstance[] resources;
    	
    	public EndpointRemover(ResourceInstance[] resources) {
    		this.resources = resources;
    	}
    	
    	public void run() {
    		try {
    			// removeEsaData catches every Throwable itself, so one bad resource does not stop
    			// the others.
    			for (int i=0; i < resources.length; i++) {
                    removeEsaData(resources[i]);
    			}
    		} catch (Throwable th) {
    			th.printStackTrace();
    		}
    	}
    	
    	private void removeEsaData(ResourceInstance resource) {
    		try {
        		String resourceType = resource.getResourceType();        		
        		String name = resource.getResourceName();
        		String guid = resource.getResourceId();
        		if (logger.isDebugEnabled()) logger.debug("Deleting esa data for " 
        				+ resource + " " + name + " " + guid
        				+ " resourceType= " + resourceType);
        		try {
        			// For an operating system the cache key is the GUID of the computer system it
        			// runs on, found first through its relationships and then through its
        			// properties; servers and chassis use their own ID, and any other type is
        			// ignored.
        			if ("OperatingSystem".equals(resourceType)) {
        				String csGuid = getComputerSystemGuid(resource);
        				if (csGuid == null) {
        					csGuid = getComputerSystemForOsRI(resource);
        				}
        				if (csGuid != null) {
        					guid = csGuid;
        				} else {
        					logger.warn("native managed object for " 
            	    		  + name + "cannot be found");
        				    // No cache entry is removed when the computer system cannot be
        				    // resolved.
        				    return;
        				}
        			} else if ("Server".equals(resourceType) || 
        					"SystemChassis".equals(resourceType)) {
        				guid = resource.getResourceId();
        			} else {
        				return;
        			}
        			if (guid != null) {
        				logger.info("Removing " + guid + " from cache");
                        DiscoveryCache.removeGUID(guid);

        			} else {
        			    logger.warn("native managed object for " 
        	    		  + name + "cannot be found");
        			}
        		} catch (Exception ex) {
        			logger.error("Error ", ex);
        		} 	
    		} catch (Throwable ex) {
    			logger.error("Error deleting esa data ", ex);
    		}
    		
    	}
    	
    	private String getComputerSystemGuid(ResourceInstance osResource) {
    		try {
            	// Asks EndpointUtilities first and falls back to the runsOn relationship; any
            	// exception gives null.
            	IManageableElement osEndpoint = SymptomHelper.getManageableEndpoint(osResource.getResourceId());    		
    			IManageableComponent me = EndpointUtilities.getComputerSystemForOS(osEndpoint);
    			if (me != null) { 
    				return me.getGUID();
    			} else {
    				return getComputerSystemForOS(osEndpoint);
    			}
    		} catch (Exception ex) {
    			ex.fillInStackTrace();  			
    		}
    		return null;
    	}
    	
    	private String getComputerSystemForOS(IManageableElement osEndpoint) {
    		// Only the first related ComputerSystem is looked at, and its GUID is returned only if
    		// it is a manageable endpoint.
    		List<IManageableElement> chassis = MesUtilities.getRelatedElements(
    				  osEndpoint, "runsOn", "ComputerSystem", false);
    		if (chassis != null && chassis.size() > 0) {
    			IManageableElement me = chassis.get(0);
				if (me instanceof IManageableEndpoint) {
					return me.getGUID();
				}
    		}
    		return null;
    	}

    	//returns a guid of a managed object for a computersystem 
        //given a managed operating system resource. 
    	private String getComputerSystemForOsRI(ResourceInstance osResource) {
    		// Tries the endpoint's SerialNumber against Server resources, then the first
    		// IPv4Address, then the PrimaryHostname; for example, with no serial and an empty
    		// address array, only the hostname lookup runs.
    		try {
    			String serial = null;
    			String[] ipAddresses = null;
    			String primaryHostname = null;
            	IManageableEndpoint osEndpoint 
    	      	  = SymptomHelper.getManageableEndpoint(osResource.getResourceId());    		

    			if (osEndpoint != null) {
    				serial = (String) DiscoveryHelper.safeGet("SerialNumber", osEndpoint);
    			}
    			Property ipProperty = osResource.getProperty("IPv4Address");
    			if (ipProperty != null) {
    			    // The property value is cast to a String array, so it is expected to hold
    			    // several addresses.
    			    ipAddresses = (String[]) ipProperty.getValueObject();
    			}
    			String ipAddress = (ipAddresses != null && ipAddresses.length > 0) 
    			  ? ipAddresses[0] : null;
    			
    			Property primaryHostnameProp 
    			   = osResource.getProperty("PrimaryHostname");
    			if (primaryHostnameProp != null) {
    			   primaryHostname = primaryHostnameProp.getValue();
    			}
    			String csGuid =  null;
    			if (serial != null) {
    			   csGuid = 
    				   getComputerSystemFor("SerialNumber == '" + serial + "'");
    			}
    			if (csGuid != null) {
    				return csGuid;
    			}
    			// A null address gives null at once inside getComputerSystemForIP.
    			csGuid = getComputerSystemForIP(ipAddress);
    			if (csGuid != null) {
    				return csGuid;
    			}
    			if (primaryHostname !=  null) {
    			    // The hostname goes through the same lookup as an IP address.
    			    csGuid = getComputerSystemForIP(primaryHostname);
    			}
    			return csGuid;
    		} catch (Exception ex) {
    			ex.printStackTrace();
    		}      
    	    return null;
    	}
    }

    /**
     * Returns the resource ID of the first reference that CommonUtilities finds, or null when
     * there is none.
     */
    private String getComputerSystemForIP(String ipAddress) {
    	if (ipAddress == null) return null;
        ResourceReference[] references 
  	      = CommonUtilities.getMepRefsByIP(ipAddress);
        if (references != null && references.length > 0) {
        	return references[0].getResourceId();
        }
        return null;
    }
    
    /**
     * Queries Server resources through the tracked service with the given filter and returns the
     * first match's ID; errors are printed and give null.
     */
    private String getComputerSystemFor(String criteriaStr) {
    	if (criteriaStr == null) return null;
        try { 
        	ResourceCachingService rcs = getCachingService();
            ResourceListCriteria criteria = new ResourceListCriteria("Server", 
                        null, criteriaStr);
    	    ResourceInstance[] instances 
               = rcs.getResources(criteria);
    	    if (instances == null || instances.length == 0) return null;
            if (logger.isDebugEnabled()) logger.debug("ComputerSystem guid for '" 
            		+ criteriaStr + "' is " + instances[0].getResourceId());
    	    return instances[0].getResourceId();
    	} catch (Exception ex) {
    	    ex.printStackTrace();
    	}
        return null;
    }

    /**
     * Relationship events are not handled; only resource removal leads to any action.
     */
    public void relationshipsAdded(RelationshipInstance[] relationships) {
    }

    public void relationshipsChanged(RelationshipInstance[] oldRelationships,
            RelationshipInstance[] newRelationships) {
    }

    public void relationshipsRemoved(RelationshipInstance[] relationships) {
    }

    /**
     * One static logger is shared by this class and its inner classes.
     */
    private static Log logger = LogFactory.getLog(DiscoveryService.class.getName());

}
