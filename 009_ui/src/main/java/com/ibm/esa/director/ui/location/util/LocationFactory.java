/*
 * Stores and reads one default location as a "Location" resource in the resource caching service,
 * which it fetches from the OSGi bundle context on each call. saveAsDefault and getDefault both
 * find resources whose IsDefault property is 'true' and act on the first match. saveAsDefault
 * creates a resource when none matches and updates the first match otherwise. Both methods hold
 * the same static lock around the query and what follows it. As a result, two saves made through
 * this class cannot both find no default and both create one. defaultLocationExists builds on
 * getDefault and answers with a plain boolean.
 */
package com.ibm.esa.director.ui.location.util;

import com.ibm.esa.director.ui.Activator;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollection;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.ServiceReference;

public class LocationFactory 
{
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Shared by saveAsDefault and getDefault so a lookup never interleaves with another caller's
	 * lookup-then-write in this class.
	 */
	private final static Object DEFAULT_LOCATION_LOCK = new Object();
	public static final String IS_DEFAULT = "IsDefault";
    private static final String LOCATION_RESOURCE_TYPE = "Location";

    public static final void saveAsDefault(Property[] locProperties) throws Exception
	{
		ResourceCachingService service = getResourceCachingService();
		String query = IS_DEFAULT + " == 'true'";
        ResourceListCriteria criteria = new ResourceListCriteria(LOCATION_RESOURCE_TYPE, "", query);
        ResourceInstance[] resources = null;
        
        synchronized(DEFAULT_LOCATION_LOCK)        
        {
            // The query runs inside the lock so the create-or-update decision below still holds
            // when it is applied.
            resources = service.getResources(criteria);
            
            if ((resources == null) || (resources.length == 0))
            {
    			ResourceCollection collection = new ResourceCollection();
                // The first constructor argument is the same string that defaultLocationExists
                // compares against the Name property.
                ResourceInstance res = new ResourceInstance("com.ibm.esa.DefaultLocation", null, LOCATION_RESOURCE_TYPE);
                res.setExistence(true);
                res.setProperties(locProperties);
                // Set after locProperties so the saved resource carries the marker the IsDefault
                // query matches on; without it, later lookups would not find this resource.
                res.setProperty(new Property(IS_DEFAULT, new Boolean(true)));
                collection.addResourceInstance(LOCATION_RESOURCE_TYPE, res);
                // New resources go through updateResourceCollection, while an existing one is
                // saved with changeResource below.
                service.updateResourceCollection(collection);
            }
            else
            {
                // In the event that there are more than 1 instance, just update the first one
                resources[0].setProperties(locProperties);
                resources[0].setProperty(new Property(LocationFactory.IS_DEFAULT, new Boolean(true)));
                service.changeResource(resources[0]);
            }
        }
	}
	
	/**
	 * Returns the first matching resource's properties, or null when nothing matches; service
	 * exceptions reach the caller.
	 */
	public final static Property[] getDefault() throws Exception
	{
    	ResourceCachingService service = getResourceCachingService();
    	String query = IS_DEFAULT + " == 'true'";

    	Property[] props = null;
    	
    	synchronized(DEFAULT_LOCATION_LOCK)
    	{
        	ResourceListCriteria criteria = new ResourceListCriteria(LOCATION_RESOURCE_TYPE, "", query);
        	ResourceInstance[] resources = service.getResources(criteria);
        
        	if ((resources == null) || (resources.length == 0))
        	{
            // Returning from inside the synchronized block still releases the lock.
            return null;        		
        	}
        
        	props = resources[0].getProperties();
    	}
    	
    	return props;
	}

    /**
     * Returns true only if some property named Name holds "com.ibm.esa.DefaultLocation". It
     * returns false for no default, for properties without that pair, and for any exception.
     */
    public static boolean defaultLocationExists()
    {
        try
        {
            Property[] location = getDefault();
            Dictionary d = new Hashtable();
            if (location != null && location.length > 0)
            {
             for (Property p : location)
             {
                 d.put(p.getName(), p.getValue());

                 // A null name or value throws here, and the catch below turns that into false.
                 if (p.getName().equals("Name") &&
                         p.getValue().equals("com.ibm.esa.DefaultLocation"))
                 {
                     return true;
                 }

             }
            }            
            else                    
             return false;
         }
        catch(Exception e)
        {
             return false;
        } 

        return false;
    }

    public static ResourceCachingService getResourceCachingService()
    {
        return (ResourceCachingService)getService(ResourceCachingService.class.getName());
    }
    
    private static Object getService(String serviceName)
    {
        // The reference is resolved through the activator's bundle context on every call; nothing
        // is cached.
        ServiceReference sr = Activator.getContext().getServiceReference(serviceName);
        
        return Activator.getContext().getService(sr);
    }     
    
}
