package com.ibm.esa.director.internal.enable;

import com.ibm.esa.director.Activator;
import com.ibm.esa.enable.IContact;

import java.util.Dictionary;

import org.osgi.framework.ServiceRegistration;

/**
 * Service implementation class for a contact
 */
public class ContactImpl implements IContact {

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
     * Constructs a new ContactImpl object
     * @param properties The initial properties for the service registration.
     */
    public ContactImpl( Dictionary properties )
    {
        // Registration happens here, through setProperties, because registration starts null, so
        // the contact is in the service registry once construction returns.
        setProperties( properties );
    }

    /**
     * Closes the contact and unregisters its service
     */
    public synchronized void close()
    {
        alive = false;
        if( registration != null )
        {
            registration.unregister();
            // Clearing the field makes a repeated close a no-op; a later setProperties call is
            // ignored because the contact is no longer alive.
            registration = null;
        }
    }

    /**
     * Sets or changes the contact information.
     * @param properties New properties to set for the contact.
     */
    public synchronized void setProperties( Dictionary properties )
    {
        if( !alive )
        {
            return;
        }
        if( registration == null )
        {
            // The first call registers under the IContact name; later calls replace the properties
            // of the existing registration.
            registration = Activator.getContext().registerService( IContact.class.getName(), this, properties );
        }
        else
        {
            registration.setProperties( properties );
        }
    }
}
