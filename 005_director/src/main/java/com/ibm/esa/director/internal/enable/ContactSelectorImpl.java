package com.ibm.esa.director.internal.enable;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.enable.IContactSelector;
import com.ibm.sysmgmt.resource.collection.Property;

import java.util.Hashtable;

import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Service implementation class for the contact selector
 */
public class ContactSelectorImpl implements IContactSelector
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
    
    private ServiceRegistration reg;

    /**
     * Creates a new ContactSelectorImpl instance and registers it as a service.
     */
    public ContactSelectorImpl()
    {
        // The selector is registered as soon as it is constructed, with no service properties.
        reg = Activator.getContext().registerService( IContactSelector.class.getName(), this, new Hashtable() );
    }

    /**
     * Selects a contact from the given set of registered contact service references.
     * @param systemId The system guid to filter on
     * @param contacts A collection of available contact services.
     * @return A service reference for a contact object, or null if none matches.
     */
    public ServiceReference selectContact( String systemId, ServiceReference [] contacts )
    {
        // An empty system id or an empty contacts array returns null without querying system data.
        if( systemId == null || systemId.length() == 0 || contacts.length == 0 )
        {
            return null;
        }

        try 
        {
            Property[] props = SystemDataAccessor.getAssociatedEsaProperties( Activator.getRCS(), systemId );
            if( props == null ) 
            {
                return null;
            }
            
            // Property names are compared case-insensitively. The first ContactServicePid property
            // decides the result: if no contact carries that PID, null is returned without
            // checking further properties.
            for( int i = 0 ; i < props.length; i++ )
            {
                Property prop = props[i];
                // match up to the PID
                if( prop.getName().equalsIgnoreCase( "ContactServicePid" ) )
                {
                    String contactPid = prop.getValue();
                    return findContactByPid( contactPid, contacts );
                    
                } 
            } 
            
            // not found, break out
            return null;
            
        } 
        catch ( Exception e )
        {
            // Any failure while reading system data or matching is printed and reported as no
            // match.
            e.printStackTrace();
            return null;
        }
    }
    
    protected ServiceReference findContactByPid( String pid, ServiceReference [] refs )
    {
        for( int i = 0; i < refs.length; i++ )
        {
            // References without a service.pid are skipped; the PID must match exactly, case
            // included, and the first matching reference wins.
            Object obj = refs[i].getProperty( Constants.SERVICE_PID );
            if( obj != null && obj.toString().equals( pid ) )
            {
                return refs[i];
            }
        }
        return null;
    }

    /**
     * Stop and shutdown the contact selector
     */
    public void stop()
    {
        // Clearing reg makes a repeated stop a no-op.
        if( reg != null )
        {
            reg.unregister();
            reg = null;
        }
    }
}
