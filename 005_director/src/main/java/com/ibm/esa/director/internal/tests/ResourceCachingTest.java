/*
 * Reads server resources from the resource caching service inside an OSGi framework. Both tests
 * open a ServiceTracker on ResourceCachingService and do all their work in addingService, querying
 * every resource of type "Server" and printing each property as name=value.
 * testPopulateSystemProps also looks up each server's display name in BeavertonHostDB and, when
 * that returns entries, sets Model and MachineType on the instance before printing it. The tracker
 * is closed right after open, so only a service already registered at that moment is used.
 */
package com.ibm.esa.director.internal.tests;

import com.ibm.esa.director.Activator;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionException;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.Hashtable;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * Tests for Servers
 */
public class ResourceCachingTest extends TestCase {

	/** Indicate that this class is related to a larger framework */
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
	@Override
	protected void setUp() throws Exception {
		// setUp and tearDown only call the JUnit base class and add no fixture.
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
	}
    
	
	/**
	 * Basic test that lists the servers in the resource cache
	 */
	public void testResourceGet() {
	    
		System.out.println("testResourceCreate");
		
	    ServiceTracker tkr = new ServiceTracker(Activator.getContext(), ResourceCachingService.class.getName(), new ServiceTrackerCustomizer() {

        	// Runs when tkr.open() finds a matching service. The test
        	// itself asserts nothing and passes even if this callback fails.
        	public Object addingService(ServiceReference ref) {
        		ResourceCachingService service = (ResourceCachingService) Activator.getContext().getService(ref);

        	    // The criteria and its single filter both restrict the query to the "Server" type.
        	    ResourceListCriteria resourceList = new ResourceListCriteria("Server");
        	    resourceList.setResourceType("Server");
        	    ResourceFilter filter = new ResourceFilter("Server");
        	    filter.setResourceType("Server");
        	    resourceList.addResourceFilter(filter);
        	    
        	    try {

        	        // An empty array prints a count of 0 and no property blocks.
        	        ResourceInstance[] instances = service.getResources(resourceList);
        	        System.out.println("SYSTEMS = " + instances.length);
        	        	
        	        for(int i = 0; i<instances.length; i++) {
        	            ResourceInstance inst = instances[i];        	            
        	            Property[] props = inst.getProperties();
        	        	// Each property line is displayName=value; the dashed line closes one
        	        	// server's block.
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
        	    
            	// Releases the use count taken by getService at the start of this method.
            	Activator.getContext().ungetService(ref);
            	// Returning null means the tracker keeps no reference to the service, so
            	// removedService is not called on close().
            	return null;
        	}
        	
        	public void modifiedService(ServiceReference reference, Object service) {
        	}
        	public void removedService(ServiceReference reference, Object service) {
        	}
			
		});
            
		// Services already registered are handed to addingService during open().
		tkr.open();
		// With open and close back to back, no later registration is seen; if no service exists
		// now, the test passes without output.
		tkr.close();
	
	}

	
	/**
	 * Fills in the model and machine type of each server from the host database
	 */
	public void testPopulateSystemProps() {

		
	    ServiceTracker tkr = new ServiceTracker(Activator.getContext(), ResourceCachingService.class.getName(), new ServiceTrackerCustomizer() {

        	public Object addingService(ServiceReference ref) {
        	    
            
        	    // The steps up to the property dump repeat testResourceGet; the host lookup inside
        	    // the loop is what differs.
        	    ResourceCachingService service = (ResourceCachingService) Activator.getContext().getService(ref);
        	    
        	    System.out.println("testPopulateSystemProps");

        	    ResourceListCriteria resourceList = new ResourceListCriteria("Server");
        	    resourceList.setResourceType("Server");
        	    ResourceFilter filter = new ResourceFilter("Server");
        	    filter.setResourceType("Server");
        	    resourceList.addResourceFilter(filter);
        	    
        	    try {

        	        ResourceInstance[] instances = service.getResources(resourceList);
        	        System.out.println("SYSTEMS = " + instances.length);
        	        	
        	        System.out.println("----------------------------");
        	        for(int i = 0; i<instances.length; i++) {
        	            
        	            ResourceInstance inst = instances[i];
        	            
        	            
        	            // LOOK UP THE NAME
        	            Property nameProp = inst.getProperty("DisplayName");
        	            // This DisplayName value is the only key given to the lookup below.
        	            String name = nameProp.getValue();

        	            // GET THE MTMS FROM THE NAME
        	            Hashtable table = BeavertonHostDB.getSystemProperties(name);
        	            // A null or empty table leaves the instance as it is; it is still printed
        	            // below.
        	            if ( ( table != null ) && ( !table.isEmpty() ) ) {
            	            
            	            Property modelProp = inst.getProperty("Model");
            	            Property typeProp = inst.getProperty("MachineType");
        	            
            	            System.out.println("\tREPLACING MTMS");
            	            
                			// Missing properties are created with type 1, so a server lacking
                			// Model or MachineType gains them; an existing property is reused and
                			// only its value changes.
                			if ( modelProp == null ) {
                				modelProp = new Property("Model");
                				modelProp.setType(1);
                			}
                			if ( typeProp == null ) {
                				typeProp = new Property("MachineType");
                				typeProp.setType(1);
                			}

                			try {
	                			// The table is read with the keys system.model and
	                			// system.ibm.machine.type; a key absent from the table yields
	                			// null, which is then passed to setValue.
	                			modelProp.setValue((String)table.get("system.model"));
	                			typeProp.setValue((String)table.get("system.ibm.machine.type"));
	                			// setProperty is called for both properties, including ones
	                			// already on the instance; if a setter throws, the rest of this
	                			// block is skipped. No update call sends these changes back to the
	                			// service.
	                			inst.setProperty(modelProp);
	                			inst.setProperty(typeProp);
                			} catch (ResourceCollectionException e) {
        	        			e.printStackTrace();
                			}
        	            }
        	        	
        	        	
        	            // Printed after the replacement, so the output shows the new Model and
        	            // MachineType values.
        	            Property[] props = inst.getProperties();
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
    
	
	public static Test suite() {
	    
		// Builds the suite from every public test method by reflection; unlike
		// QueueScalabilityTest, no order is fixed.
		TestSuite test = new TestSuite(ResourceCachingTest.class);
		
		return test;
		
	}
}
