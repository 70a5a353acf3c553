package com.ibm.esa.director.internal.enable;

import com.ibm.esa.director.Activator;
import com.ibm.esa.enable.ILocation;

import java.util.Dictionary;

import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Service implementation class for a location
 */
public class LocationImpl implements ILocation
{

    /**
     * Copyright statement
     */
    public static final String copyright = 
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, " +
        "5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. " +
        "US Government Users restricted Rights - Use, Duplication " +
        "or Disclosure restricted by GSA ADP Schedule Contract " +
        "with IBM Corp.";
    
    private boolean alive = true;

    private ServiceRegistration registration;
    
    static final long serialVersionUID = 10000L;

    /**
     * @param properties The initial properties for the service registration
     */
    public LocationImpl( Dictionary properties )
    {
        // Registration happens here, through setProperties, so the location is in the service
        // registry once construction returns.
        setProperties( properties );
    }

    /**
     * Closes and unregister the location service
     */
    public synchronized void close()
    {
        alive = false;
        if( registration != null )
        {
            registration.unregister();
            // Clearing the field makes a repeated close a no-op and makes getReference return
            // null; a later setProperties is ignored because the location is no longer alive.
            registration = null;
        }
    }

    /**
     * Sets the location properties
     * @param properties The new location properties
     */
    public synchronized void setProperties( Dictionary properties )
    {
        if( !alive )
        {
            return;
        }
        if( registration == null )
        {
            // The first call registers under the ILocation name; later calls replace the
            // properties of the existing registration.
            registration = Activator.getContext().registerService( ILocation.class.getName(), this, properties );
        } 
        else
        {
            registration.setProperties( properties );
        }

    }

    /**
     * Retrieve the location service reference
     * @return The service reference
     */
    protected ServiceReference getReference() 
    {
        // Null before the first registration and after close.
        if( registration != null ) 
        {
            return registration.getReference();
        } 
        return null;
    }
}
