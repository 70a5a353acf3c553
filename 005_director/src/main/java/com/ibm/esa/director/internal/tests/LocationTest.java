/*
 * Exercises location resources from inside a running OSGi framework, using the bundle context from
 * Activator. Three tests open a ServiceTracker and do all their work in addingService, which runs
 * for a matching service registered at the moment open() is called; the tracker is closed straight
 * away, so later registrations are never seen. testCreateLocation and testCreateLocation2 build a
 * "Location" instance with the id "defaultLocation" and send it through updateResourceCollection,
 * the second taking the service from Activator.getRCS() instead of a tracker. testModifyLocation
 * edits the City property of each Location element, and testQueryLocation prints every cached
 * Location. No test asserts anything; exceptions are only printed.
 */
package com.ibm.esa.director.internal.tests;

import com.ibm.esa.director.Activator;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollection;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionException;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import junit.framework.TestCase;

import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * Tests for Locations
 */
public class LocationTest extends TestCase {

	/** Indicate that this class is related to a larger framework */
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
	
	/**
	 * Basic test that adds a default location to the resource cache
	 */
	public void testCreateLocation() {
	    
		System.out.println("testCreateLocation");
		
	    // The tracker filters on the service interface name, so addingService is handed only
	    // ResourceCachingService registrations.
	    ServiceTracker tkr = new ServiceTracker(Activator.getContext(), ResourceCachingService.class.getName(), new ServiceTrackerCustomizer() {

        	public Object addingService(ServiceReference ref) {
        		// getService raises the framework's use count for this reference; the ungetService
        		// call at the end of this method lowers it again.
        		ResourceCachingService service = (ResourceCachingService) Activator.getContext().getService(ref);
        		ResourceCollection collection = new ResourceCollection();
        	    // The third argument is the same "Location" string that is used as the key when
        	    // the instance is added to the collection below.
        	    ResourceInstance location = new ResourceInstance("defaultLocation", null, "Location");
        	    location.setExistence(true);
        	    try {
        			location.setProperty( new Property("Description", "Default Loc"));
        			location.setProperty(new Property("DisplayName", "Default Location"));
        			location.setProperty(new Property("Name", "Default Location"));
        			location.setProperty(new Property("Address", "555 SW 1st St"));
        			location.setProperty(new Property("Building", "55"));
        			location.setProperty(new Property("City", "Miami"));
        			location.setProperty(new Property("Country", "US"));	        				
        			location.setProperty(new Property("Floor", "2"));
        			location.setProperty(new Property("RoomNumber", "202"));
        			location.setProperty(new Property("ZipCode", "33020"));
        			location.setProperty(new Property("Phone", "305-555-5555"));
        			// This flag is the only property given an object rather than text:
        			// Boolean.TRUE instead of a string.
        			location.setProperty(new Property("location.isDefault", Boolean.TRUE));

        			// Adding sits in the same try as the property setters, so if any setter
        			// throws, the instance is never added and an empty collection is still sent
        			// below.
        			collection.addResourceInstance("Location", location);

        		} catch (ResourceCollectionException e) {
        			e.printStackTrace();
        		}
        		
        		// This block runs even when building the collection failed; a caching exception is
        		// printed, not rethrown, so the test still passes.
        		try {
        			service.updateResourceCollection(collection);
        		} catch (ResourceCachingException e) {
        			e.printStackTrace();
        		}
            	Activator.getContext().ungetService(ref);
            	// Returning null tells the tracker not to track this service, so removedService is
            	// not called for it and close() has nothing to release.
            	return null;
        	}
        	
        	public void modifiedService(ServiceReference reference, Object service) {
        	}
        	public void removedService(ServiceReference reference, Object service) {
        	}
			
		});
            
		// Services already registered are handed to addingService during this call.
		tkr.open();
		// Because close follows open at once, only services present at open time are handled; if
		// none is registered, addingService never runs and the test passes having written nothing.
		tkr.close();
	
	}

	
	/**
	 * Basic test that writes a default location directly through the RCS.
	 */
	public void testCreateLocation2() {
	    
		System.out.println("testCreateLocation");
		
	    // Takes the service straight from Activator.getRCS(), so this work runs on the test thread
	    // with no tracker; the id and type match testCreateLocation while every property value but
	    // Phone differs.
	    ResourceCachingService service = Activator.getRCS();
	    
		ResourceCollection collection = new ResourceCollection();
	    ResourceInstance location = new ResourceInstance("defaultLocation", null, "Location");
	    location.setExistence(true);
	    try {
			location.setProperty( new Property("Description", "New Default Loc"));
			location.setProperty(new Property("DisplayName", "New Default Location"));
			location.setProperty(new Property("Name", "New Default Location"));
			location.setProperty(new Property("Address", "n555 SW 1st St"));
			location.setProperty(new Property("Building", "n55"));
			location.setProperty(new Property("City", "nMiami"));
			location.setProperty(new Property("Country", "nUS"));	        				
			location.setProperty(new Property("Floor", "n2"));
			location.setProperty(new Property("RoomNumber", "n202"));
			location.setProperty(new Property("ZipCode", "n33020"));
			location.setProperty(new Property("Phone", "305-555-5555"));
			location.setProperty(new Property("location.isDefault", Boolean.TRUE));
			
			// As in testCreateLocation, a setter failure skips this add, and the update below
			// still runs with whatever the collection holds.
			collection.addResourceInstance("Location", location);

		} catch (ResourceCollectionException e) {
			e.printStackTrace();
		}
		
		try {
			service.updateResourceCollection(collection);
		} catch (ResourceCachingException e) {
			e.printStackTrace();
		}
  	
	
	}
	
	/**
	 * Changes the city of every known location
	 */
	public void testModifyLocation() {

		
	    // Tracks IManageableElementService, a different service from the caching one the other
	    // tests in this class use.
	    ServiceTracker tkr = new ServiceTracker(Activator.getContext(), IManageableElementService.class.getName(), new ServiceTrackerCustomizer() {

        	public Object addingService(ServiceReference ref) {
        	    
        		IManageableElementService service = (IManageableElementService) Activator.getContext().getService(ref);
     
        	    // A null result is treated as no locations; an empty list also gives no output.
        	    List locations = service.getByType("Location");
        	    if ( locations != null ) {
        	    	
        	    	Iterator itr = locations.iterator();
        	    	while(itr.hasNext()) {
        	    		IManageableElement element = (IManageableElement)itr.next();
        	    		// Both lookups pass the default locale; each element's display name is
        	    		// printed before its City is examined.
        	    		Property prop = element.getProperty("DisplayName", Locale.getDefault());
        	    		System.out.println("Found " + prop.getDisplayValue());
        	    		prop = element.getProperty("City", Locale.getDefault());
        	    		// Elements without a City property are skipped and left unchanged.
        	    		if (prop != null ) {
        	    			String before = prop.getDisplayValue();
        	    			try {
								// The new value is set on the Property object taken from the
								// element, and this method makes no further call to store it;
								// before keeps the old display value for the message.
								prop.setValueObject("Rochester");
	        	    			System.out.println("changed City from:" + before + " to:" + prop.getDisplayValue());
							} catch (ResourceCollectionException e) {
								e.printStackTrace();
							}
        	    		}
        	    	}
        	    }

        	    Activator.getContext().ungetService(ref);
            	return null;
        	}
        	
        	public void modifiedService(ServiceReference reference, Object service) {
        	}
        	public void removedService(ServiceReference reference, Object service) {
        	}
			
		});
            
		tkr.open();
		tkr.close();
	
	
	}
    

	
	/**
	 * Querys the locations from the resource caching service
	 */
	public void testQueryLocation() {
	    
	    ServiceTracker tkr = new ServiceTracker(Activator.getContext(), ResourceCachingService.class.getName(), new ServiceTrackerCustomizer() {

        	public Object addingService(ServiceReference ref) {
        	    
        		ResourceCachingService service = (ResourceCachingService) Activator.getContext().getService(ref);
        	    
        	    System.out.println("testQueryLocation");

        	    // The criteria and its single filter both name the type "Location", once in each
        	    // constructor and again through setResourceType.
        	    ResourceListCriteria resourceList = new ResourceListCriteria("Location");
        	    resourceList.setResourceType("Location");
        	    ResourceFilter filter = new ResourceFilter("Location");
        	    filter.setResourceType("Location");
        	    resourceList.addResourceFilter(filter);
        	    
        	    try {

        	        // For an empty array the count line prints 0 and the loop body never runs.
        	        ResourceInstance[] instances = service.getResources(resourceList);
        	        System.out.println("LOCATIONS = " + instances.length);
        	        	
        	        System.out.println("----------------------------");
        	        for(int i = 0; i<instances.length; i++) {
        	            ResourceInstance inst = instances[i];
        	            Property[] props = inst.getProperties();
        	        	// Each property prints as displayName=value, and a dashed line closes one
        	        	// location's block.
        	        	for(int j = 0; j< props.length; j++) {
            	        	    	        	    
        	        	    String key = props[j].getDisplayName();
        	        	    String val = props[j].getValue();

        	        	    System.out.println(key+"="+val);
        	        	}
        	        	System.out.println("----------------------------------");
        	        }
        	    } catch (ResourceCachingException e) {
        	        e.printStackTrace();
        	    }
        	    Activator.getContext().ungetService(ref);
            	return null;
        	}
        	
        	public void modifiedService(ServiceReference reference, Object service) {
        	}
        	public void removedService(ServiceReference reference, Object service) {
        	}
			
		});
            
		tkr.open();
		tkr.close();
	
	}
    
}
