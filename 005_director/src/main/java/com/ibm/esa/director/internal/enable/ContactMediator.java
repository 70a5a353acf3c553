/*
 * Keeps the OSGi service registry in step with the directory's UserContact entries, holding one
 * registered ContactImpl per entry GUID in contactMap. A ServiceTracker adopts the first
 * manageable element service that appears. Adoption first queries the existing entries and
 * registers a contact for each, then subscribes this object for create, change and delete
 * notifications, which the three handlers turn into createContact, updateContact and deleteContact
 * calls. Each handler copies the entry's values into a Dictionary through getProperties and
 * safePut. stop closes the tracker, drops the subscription and unregisters every contact service.
 */
package com.ibm.esa.director.internal.enable;

import com.ibm.esa.director.Activator;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.utils.MessageException;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementListener;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.manageableelement.ManageableElementEvent;

import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * Directory to service mediator.  This class listens to 
 * directory changes to contact information and reflects their changes
 * to the OSGi Service registry so that contact information can be accessed by other 
 * entities.  The changes it deals with are creations, updates and deletions of the contact entries in the directory.
 */
public class ContactMediator implements IManageableElementListener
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
    
    /**
     * The adopted element service, null while none is adopted; getContactElement checks it, and
     * discovery and the listener calls run only after addingService has set it.
     */
    private IManageableElementService elementService;
    /**
     * Tracks IManageableElementService registrations; opened in the constructor and closed, then
     * cleared, by stop.
     */
    private ServiceTracker elementTkr;
    /**
     * Set by setDefault for entries flagged contact.isDefault when they are created, so with
     * several flagged entries the one created last wins.
     */
    private ContactImpl defaultContact;

    /**
     * Creates a new ContactMediator instance
     */
    public ContactMediator()
    {
        // Opening the tracker calls addingService at once for an already registered element
        // service, so discovery and listener registration can happen inside this constructor;
        // contactMap is already set because field initializers run before the constructor body.
        initElementTracker();
    }

    /**
     * Stop the contact mediator
     */
    public void stop()
    {
        // Closing the tracker first stops further addingService calls and runs removedService for
        // the tracked service, which removes the listener while elementService is still set.
        if( elementTkr != null )
        {
            elementTkr.close();
            elementTkr = null;
        }
        if( elementService != null )
        {
            unregisterListener();
            elementService = null;
        }
        // Closing each contact unregisters its IContact service; the map is then emptied.
        Iterator itr = contactMap.values().iterator();
        while( itr.hasNext() )
        {
            ((ContactImpl) itr.next()).close();
        }
        contactMap.clear();
    }

    /**
     * Handles creation of a contact
     * @param evt Element event for the contact object
     */
    public void manageableElementCreated( ManageableElementEvent evt ) 
    {
        // Event details go to standard output: the event type, any changed property names (the
        // array may be null) and the source's class name.
        System.out.println( "UserContact Created:" + evt.getEventType() );
        
        String[] changedProperties = evt.getChangedPropertyNames();
        if( changedProperties != null )
        {
            for( int i = 0 ; i < changedProperties.length ; i++ )
            {
                System.out.println( changedProperties[i] );
            }
        }
        
        System.out.println( evt.getSource().getClass().getName() );
        
        // The event source must be an IManageableElement, or this cast throws ClassCastException.
        IManageableElement contactEle = (IManageableElement) evt.getSource();
        
        // Values are read from the element as it now stands, not limited to the changed names, so
        // the new contact gets every mapped value.
        Dictionary props = getProperties( contactEle );
        
        createContact( contactEle.getGUID(), props ); 
    }

    /**
     * Handles deletion of a contact
     * @param evt Element event for the contact object
     */
    public void manageableElementDeleted( ManageableElementEvent evt ) 
    {
        System.out.println( "UserContact Deleted:" + evt.getEventType() );
        
        IManageableElement contactEle = (IManageableElement) evt.getSource();
        
        deleteContact( contactEle.getGUID() );
    }

    /**
     * Handles a property change event for the contact object
     * @param evt Element event for the contact object
     */
    public void manageableElementPropertiesChanged( ManageableElementEvent evt ) 
    {
        System.out.println( "UserContact Changed:" + evt.getEventType() );
        
        String[] changedProperties = evt.getChangedPropertyNames();
        if( changedProperties != null )
        {
            for( int i = 0 ; i < changedProperties.length ; i++ )
            {
                System.out.println( changedProperties[i] );
            }
        }
        
        IManageableElement contactEle = (IManageableElement) evt.getSource();        
        
        // Every mapped property is re-read and the registration's properties are replaced as a
        // whole, so a value removed from the entry disappears from the service.
        Dictionary props = getProperties( contactEle );
        
        updateContact( contactEle.getGUID(), props ); 
    }

    
    /**
     * Looks an entry up by GUID and returns the first match; returns null when nothing matches or
     * no service is adopted, printing a notice in the latter case.
     */
    public IManageableElement getContactElement( String guid )
    {
        if( elementService != null ) 
        {
            List contacts = elementService.getByGUID( guid );
        
            if( contacts != null && contacts.size() > 0 )
            {
                IManageableElement element = (IManageableElement) contacts.get(0);
                return element;
            }
        } 
        else 
        {
            System.out.println("ManageableElementService not found!");
        }

        return null;
    }
    
    protected void createContact( String guid, Dictionary props ) 
    {
        // The ContactImpl constructor registers the IContact service right away with these
        // properties, so the service is visible before the map entry exists.
        ContactImpl contact = new ContactImpl( props );
        
        // safePut copies the flag unchanged, so it must be a Boolean or this cast throws; an
        // absent or false flag leaves the default as it was.
        Boolean isDefault = (Boolean) props.get( "contact.isDefault" );
        if( isDefault != null && isDefault.booleanValue() )
        {
            setDefault(contact);
        }
        
        contactMap.put( guid, contact );
    }
    
    protected void deleteContact( String guid ) 
    {
        // Removing before closing means a second delete for the same GUID gets null and does
        // nothing.
        ContactImpl contact = (ContactImpl) contactMap.remove( guid );
        if( contact != null )
        {
            contact.close();
        }
    }
    
    protected void updateContact( String guid, Dictionary props ) 
    {
        // A GUID with no entry is ignored, so a change event never creates a contact; the default
        // contact is not re-evaluated here.
        ContactImpl contact = (ContactImpl) contactMap.get( guid );
        if( contact != null ) 
        {
            contact.setProperties( props );
        }
    } 
    
    /**
     * Maps directory property names to contact.* keys; a property missing on the element leaves
     * its key out, so the result may be empty. For example an element with only FullName and EMail
     * set yields two entries, contact.name and contact.email. HomePhone supplies contact.phone,
     * and the isDefault flag uses the same name on both sides.
     */
    protected Dictionary getProperties( IManageableElement ele ) 
    {
        Hashtable props = new Hashtable();
    
        // address
        safePut( IUserContact.ADDRESS1,                 ele, "contact.address.1",         props );
        safePut( IUserContact.ADDRESS2,                 ele, "contact.address.2",         props );
        safePut( IUserContact.ADDRESS3,                 ele, "contact.address.3",         props );
        
        // email
        safePut( IUserContact.ALT_EMAIL,                ele, "contact.email.alt",         props );
        // fax
        safePut( IUserContact.ALT_FAX,                  ele, "contact.fax.alt",           props );
        
        // city, company, country
        safePut( IUserContact.CITY,                     ele, "contact.city",              props );
        safePut( IUserContact.COMPANY,                  ele, "contact.company",           props );
        safePut( IUserContact.COUNTRY,                  ele, "contact.country",           props );
        
        // email
        safePut( IUserContact.EMAIL,                    ele, "contact.email",             props );
        
        // fax
        safePut( IUserContact.FAX,                      ele, "contact.fax",               props );
        
        // user contact name
        safePut( IUserContact.FULL_NAME,                ele, "contact.name",              props );
        
        // phone
        safePut( IUserContact.HELP_DESK_PHONE,          ele, "contact.help.desk",         props );
        safePut( IUserContact.HOME_PHONE,               ele, "contact.phone",             props );
    
        // pager
        safePut( IUserContact.PAGER,                    ele, "contact.pager",             props );
    
        safePut( IUserContact.STATE,                    ele, "contact.state",             props );
        safePut( IUserContact.ZIPCODE,                  ele, "contact.zip",               props );
        
        // default contact flag
        safePut( "contact.isDefault", ele, "contact.isDefault", props );
        
        return props;
    }

    /**
     * Only the first element service is adopted; later ones get null from addingService, which the
     * tracker takes as a refusal, so they are not tracked.
     */
    protected void initElementTracker() 
    {
        elementTkr = new ServiceTracker( Activator.getContext(), 
                                         IManageableElementService.class.getName(),
                                         new ServiceTrackerCustomizer() 
                                         {
                                            public Object addingService( ServiceReference ref ) 
                                            {
                                                if( elementService == null )
                                                {
                                                    elementService = getService(ref);
                                                    // Discovery runs before the listener is registered,
                                                    // so existing entries are loaded by a query and
                                                    // later ones arrive as events.
                                                    initContactDiscovery();
                                                    registerListener();
                                                    return elementService;
                                                }
                                                return null;
                                            }

                                            public void modifiedService( ServiceReference ref, Object arg1 ) 
                                            {
                                                // no op
                                            }

                                            public void removedService( ServiceReference ref, Object obj ) 
                                            {
                                                // Contacts already registered stay registered when
                                                // the service goes; only the subscription is
                                                // dropped.
                                                if( obj == elementService ) 
                                                {
                                                    unregisterListener();
                                                    elementService = null;
                                                }
                                                // Only references accepted by addingService reach
                                                // removedService, and each had getService called on
                                                // it, so this ungetService balances that call.
                                                Activator.getContext().ungetService( ref );
                                                
                                            }
                                            
                                         });
        elementTkr.open();
    }
    
    protected IManageableElementService getService( ServiceReference ref ) 
    {
        return (IManageableElementService) Activator.getContext().getService( ref );
    }

    protected void registerListener() 
    {
        elementService.registerNotificationListener( this, getCriteria() );
    }

    protected void unregisterListener() 
    {
        elementService.unregisterNotificationListener( this );
    }
    
    protected ResourceCollectionCriteria getCriteria() 
    {
        ResourceCollectionCriteria criteria = new ResourceCollectionCriteria();
        criteria.setResourceListCriteria( new ResourceListCriteria[] { getResourceList() } );
        return criteria;
    }

    protected ResourceListCriteria getResourceList() 
    {
        // The name UserContact is used for the list, its resource type, the filter and the
        // filter's type alike; discovery and the listener share this criteria.
        ResourceListCriteria resourceList = new ResourceListCriteria( "UserContact" ); 
        resourceList.setResourceType( "UserContact" ); 
        ResourceFilter filter = new ResourceFilter( "UserContact" );
        filter.setResourceType( "UserContact" );
        resourceList.addResourceFilter( filter );
        return resourceList;
    }
    
    protected void initContactDiscovery() 
    {
        System.out.println( "initContactDiscovery()" );
        try 
        {
            // A null result registers nothing; a MessageException is printed and leaves any
            // contacts created so far in place.
            List elements = elementService.getByCriteria( getCriteria() );
            
            if( elements == null )
            {
                return;
            }
            
            Iterator itr = elements.iterator();
            while( itr.hasNext() )
            {
                IManageableElement element = (IManageableElement) itr.next();
                Dictionary props = getProperties( element );
                
                createContact( element.getGUID(), props );
            }
        } 
        catch ( MessageException e1 )
        {
            e1.printStackTrace();
        }
    }
     
    /**
     * Either branch ends with defaultContact set to the argument; passing the current default
     * changes nothing.
     */
    protected void setDefault( ContactImpl contact )
    {
        if( defaultContact == null )
        {
            defaultContact = contact;
        } 
        else if( defaultContact != contact ) 
        {
            defaultContact = contact;
        }
    }
    
    protected void safePut( String key, IManageableElement element, String targetKey, Dictionary props ) 
    {
        // A null or empty source or target key adds nothing.
        if( key == null || key.length() <= 0 ) 
        {
            return;
        } 
        else if( targetKey == null || targetKey.length() <= 0 ) 
        {
            return;
        }
        
        // Values are read for the default locale; a missing property adds nothing. getProperties
        // passes a Hashtable, which cannot hold a null value, so a null value adds nothing.
        Property prop = element.getProperty( key, Locale.getDefault() );
        if( prop != null && prop.getValueObject() != null ) 
        {
            props.put( targetKey, prop.getValueObject() );
        }
    }
    
    /**
     * Maps entry GUID to its registered ContactImpl; written by discovery, the event handlers and
     * stop.
     */
    private Map contactMap = new HashMap();


}
