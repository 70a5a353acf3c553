/*
 * Mirrors the directory's Location entries as ILocation services, one LocationImpl per entry GUID,
 * and while a manageable element service is adopted also offers itself as the location selector.
 * Adopting the first tracked element service runs in a fixed order: query the existing entries,
 * subscribe for create, change and delete events, then register the selector. Losing that service
 * unregisters the selector, drops the subscription and closes every location. selectLocation
 * matches a system id against each entry's ManagedSysGuid and otherwise falls back to the entry
 * flagged IsDefault. locationMap and defaultLocation are shared by the event handlers, the tracker
 * callbacks and selectLocation.
 */
package com.ibm.esa.director.internal.enable;

import com.ibm.esa.director.Activator;
import com.ibm.esa.enable.ILocationSelectorService;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceFilter;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.sysmgmt.utils.MessageException;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementListener;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.manageableelement.ManageableElementEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * Directory to service mediator.  This class listens to directory
 * changes to location information and reflects their changes to the OSGi Service
 * registry so that location information can accessed by other entities.
 */
public class LocationMediator implements IManageableElementListener, ILocationSelectorService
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
     * The adopted element service; null when none is, which getLocationElement logs as an error.
     */
    private IManageableElementService elementService;
    private ServiceTracker elementTkr;
    /**
     * This object's ILocationSelectorService registration; set only while an element service is
     * adopted.
     */
    private ServiceRegistration reg;
    /**
     * Fallback for selectLocation; cleared whenever that location is deleted, unflagged or closed
     * through closeLocations.
     */
    private LocationImpl defaultLocation;

    /**
     * Creates a new LocationMediator instance
     */
    public LocationMediator()
    {
        // Opening the tracker can adopt an already registered element service at once, so
        // locations and the selector may be registered before the constructor returns.
        initElementTracker();
    }

    /**
     * Stop the location mediator and unregister all registered services
     */
    public void stop()
    {
        // Unregistering the selector first withdraws it from the registry before its locations are
        // closed.
        if( reg != null ) 
        {
            reg.unregister();
            reg = null;
        }
        // Closing the tracker stops further addingService calls; the listener is removed while
        // elementService is still set (by removedService for a tracked service), since
        // unregisterListener dereferences it.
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
        closeLocations();
    }

    /**
     * Closes every known location; discovery registers them again once an element service is
     * adopted.
     */
    protected void closeLocations()
    {
        // Iterating a Collections.synchronizedMap view must hold the map's lock, or a concurrent
        // put or remove could disturb the iteration.
        synchronized( locationMap )
        {
            for( Iterator itr = locationMap.values().iterator() ; itr.hasNext() ; )
            {
                ((LocationImpl) itr.next()).close();
            }
            locationMap.clear();
        }
        // Clearing the default stops selectLocation from falling back to a location whose service
        // is gone.
        defaultLocation = null;
    }

    /**
     * Handles creation of a location directory entry.
     * @param evt The directory change event for the location object
     */
    public void manageableElementCreated( ManageableElementEvent evt ) 
    {
        logger.info( "Location Created:" + evt.getEventType() );
        
        String[] changedProperties = evt.getChangedPropertyNames();
        // Changed names are walked only when debug logging is on; they do not limit which
        // properties are copied.
        if( logger.isDebugEnabled() )
        {
            if( changedProperties != null )
            {
                for( int i = 0 ; i < changedProperties.length ; i++ )
                {
                    logger.debug( changedProperties[i] );
                }
            }
        }
        System.out.println( evt.getSource().getClass().getName() );
        
        IManageableElement locationEle = (IManageableElement) evt.getSource();
        
        // Every mapped value is read from the current element, including IsDefault, which
        // createLocation uses to pick the default.
        Dictionary props = getProperties( locationEle );
        
        createLocation( locationEle.getGUID(), props ); 
    }

    /**
     * Handles deletion of a location directory entry.
     * @param evt The directory change event for the location object
     */
    public void manageableElementDeleted( ManageableElementEvent evt ) 
    {
        logger.info( "Location Deleted:" + evt.getEventType() );
        
        IManageableElement locationEle = (IManageableElement) evt.getSource();
        
        // deleteLocation also drops the default when this entry held it.
        deleteLocation( locationEle.getGUID() );
    }

    /**
     * Handles a property change event for a location directory entry
     * @param evt The directory change event for a location object
     */
    public void manageableElementPropertiesChanged( ManageableElementEvent evt ) 
    {
        logger.info( "Location Changed:" + evt.getEventType() );
        
        String[] changedProperties = evt.getChangedPropertyNames();
        if( logger.isDebugEnabled() )
        {
            for( int i = 0 ; changedProperties != null && i < changedProperties.length ; i++ )
            {
                logger.debug( changedProperties[i] );
            }
        }
        
        IManageableElement locationEle = (IManageableElement) evt.getSource();        
        
        // Re-reading every mapped property lets updateLocation both replace the registration's
        // properties and re-check the IsDefault flag.
        Dictionary props = getProperties( locationEle );
        
        updateLocation( locationEle.getGUID(), props ); 
    }

    
    /**
     * Retrieve a location directory entry by its guid.
     * @param guid The location guid
     * @return The location element, if available
     */
    public IManageableElement getLocationElement( String guid )
    {
        if( elementService != null ) 
        {
            List locations = elementService.getByGUID( guid );
        
            if( locations != null && locations.size() > 0 )
            {
                IManageableElement element = (IManageableElement) locations.get(0);
                return element;
            }
        } else {
            logger.error("ManageableElementService not found!");
        }

        return null;
    }
    
    /**
     * Finds the ILocation whose entry names the given system. The GUIDs are copied under the map
     * lock so the per-entry directory lookups run without holding it. Each entry is fetched fresh
     * and its ManagedSysGuid, stored as service.pid, is compared with systemId case-sensitively;
     * the first equal one wins, and entries the directory no longer returns are skipped. Example:
     * with entries A and B where only B's value equals systemId, B's reference is returned; with
     * no match the default's reference is returned, or null without a default.
     */
    public ServiceReference selectLocation( String systemId ) {
        logger.info("selectLocation - " + systemId);
        Collection col;
        synchronized( locationMap )
        {
            col = new ArrayList( locationMap.keySet() );
        }
        for( Iterator itr = col.iterator() ; itr.hasNext() ; ) 
        {
            String eleGuid = itr.next().toString();
            IManageableElement ele = getLocationElement( eleGuid );
            if( ele == null )
            {
                continue;
            }
            Dictionary props = getProperties( ele );
            logger.debug("selectLocation - " + eleGuid + " " + props);
            // A non-String value makes the cast throw, and an entry removed from the map since the
            // copy makes get return null and the call below throw; both are caught as
            // RuntimeException, so the loop moves on.
            try {
                String systemGuid = (String) props.get( "service.pid" );
                logger.debug( systemGuid + " =? " + systemId );
                if( systemGuid != null && systemGuid.equals( systemId ) )
                {
                    logger.debug( ele.getGUID() );
                    // getReference returns null for a location closed in the meantime, so a match
                    // can still yield null.
                    ServiceReference ref = ((LocationImpl)locationMap.get( ele.getGUID() )).getReference();
                    logger.info( "found location: " + ref );
                    return ref;
                }
            } catch( RuntimeException e ) {
                e.printStackTrace();
            }
        }
        logger.warn( "system location not found, attempting to use default location" );
        if( defaultLocation != null ) {
            ServiceReference ref = defaultLocation.getReference();
            if( logger.isWarnEnabled() ) {
                logger.warn( "using default location: " + ref );
            }
            return ref;
        }
        logger.error( "no default location found" );
        return null;
    }
    
    protected void createLocation( String guid, Dictionary props ) 
    {
        // Constructing registers the ILocation service immediately, so the reference logged below
        // is already set.
        LocationImpl location = new LocationImpl( props );
        
        // safePut copies IsDefault unchanged, so it must be a Boolean or this cast throws; a true
        // flag makes this location the default, replacing any earlier one.
        Boolean isDefault = (Boolean) props.get( "location.isDefault" );
        if( isDefault != null && isDefault.booleanValue() )
        {
            setDefault( location );
        }
        
        logger.info( "createLocation - " + guid + " " + location.getReference() );
        // Keyed by GUID; the synchronized map makes this put atomic with respect to the key copy
        // in selectLocation.
        locationMap.put( guid, location );
    }
    
    protected void deleteLocation( String guid ) 
    {
        logger.info( "deleteLocation - " + guid );
        // Removing first makes a repeated delete a no-op, and the default is cleared before
        // closing so the fallback does not hand out this location's unregistered reference.
        LocationImpl location = (LocationImpl) locationMap.remove( guid );
        if( location != null )
        {
            if( location == defaultLocation )
            {
                defaultLocation = null;
            }
            location.close();
        }
    }
    
    protected void updateLocation( String guid, Dictionary props ) 
    {
        logger.info( "updateLocation - " + guid + " " + props );
        LocationImpl location = (LocationImpl) locationMap.get( guid );
        if( location != null ) 
        {
            location.setProperties( props );
            // Three cases: true makes this location the default; an explicit false clears the
            // default only if this location holds it; an absent flag leaves it alone. For example,
            // changing the default entry to IsDefault false leaves selectLocation with no fallback
            // until another entry is flagged.
            Boolean isDefault = (Boolean) props.get( "location.isDefault" );
            if( isDefault != null && isDefault.booleanValue() )
            {
                setDefault( location );
            }
            else if( isDefault != null && defaultLocation == location )
            {
                defaultLocation = null;
            }
        }
    } 
    
    protected Dictionary getProperties( IManageableElement ele ) 
    {
        Hashtable props = new Hashtable();
    
        safePut( ILocationElement.ADDRESS,    ele, "location.address.1", props );
        safePut( ILocationElement.BUILDING,   ele, "location.building",  props );
        safePut( ILocationElement.CITY,       ele, "location.city",      props );
        safePut( ILocationElement.COUNTRY,    ele, "location.country",   props );
        safePut( ILocationElement.FLOOR,      ele, "location.address.2", props );
        safePut( ILocationElement.ROOM,       ele, "location.address.3", props );
        safePut( ILocationElement.STATE,      ele, "location.state",     props );
        safePut( ILocationElement.ZIP_CODE,   ele, "location.zip",       props );
        safePut( ILocationElement.TELEPHONE,  ele, "location.phone",     props );
        safePut( "IsDefault",                 ele, "location.isDefault", props );
        
        // associate the location with its managed system
        safePut( "ManagedSysGuid",                 ele, "service.pid",                props );
        
        return props;
    }

    protected void initElementTracker() 
    {
        elementTkr = new ServiceTracker( Activator.getContext(), 
                                         IManageableElementService.class.getName(),
                                         new ServiceTrackerCustomizer() 
                                         {
                                            public Object addingService( ServiceReference ref ) 
                                            {
                                                // Only the first element service is adopted;
                                                // returning null for the others tells the tracker
                                                // not to track them.
                                                if( elementService == null )
                                                {
                                                    elementService = getService(ref);
                                                    // Existing entries are loaded by query before events
                                                    // are subscribed, and the selector is offered only
                                                    // once the locations it chooses from exist.
                                                    initLocationDiscovery();
                                                    registerListener();
                                                    registerSelectorService();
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
                                                if( obj == elementService ) 
                                                {
                                                    // The selector and locations go with the service;
                                                    // addingService registers them again for a new one.
                                                    if( reg != null )
                                                    {
                                                        reg.unregister();
                                                        reg = null;
                                                    }
                                                    unregisterListener();
                                                    elementService = null;
                                                    closeLocations();
                                                }
                                                // Only references accepted by addingService reach
                                                // here, so this balances the getService made on
                                                // adoption.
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
        // Uses the same criteria as discovery, so events cover the same Location entries that were
        // queried.
        elementService.registerNotificationListener( this, getCriteria() );
    }

    protected void registerSelectorService() 
    {
        Hashtable props = new Hashtable();
        // Ranking 1000 puts this selector ahead of same-interface services with a lower ranking
        // (the default is 0) when the registry returns a single reference.
        props.put( Constants.SERVICE_RANKING, new Integer( 1000 ) );
        reg = Activator.getContext().registerService( ILocationSelectorService.class.getName(), this, props );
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
        // The name Location is used for the list, its resource type, the filter and the filter's
        // type alike.
        ResourceListCriteria resourceList = new ResourceListCriteria( "Location" ); 
        resourceList.setResourceType( "Location" ); 
        ResourceFilter filter = new ResourceFilter( "Location" );
        filter.setResourceType( "Location" );
        resourceList.addResourceFilter( filter );
        return resourceList;
    }
    
    protected void initLocationDiscovery() 
    {
        logger.info( "initLocationDiscovery()" );
        try 
        {
            // A null result registers nothing; a MessageException is printed, leaves the locations
            // created so far registered, and adoption still goes on to subscribe and register the
            // selector.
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
                createLocation( element.getGUID(), props );
            }
        } 
        catch ( MessageException e1 )
        {
            e1.printStackTrace();
        }
    }
     
    /**
     * Both branches end with defaultLocation set to the argument; passing the current default
     * changes nothing.
     */
    protected void setDefault( LocationImpl location )
    {
        if( defaultLocation == null )
        {
            defaultLocation = location;
        } 
        else if( defaultLocation != location ) 
        {
            defaultLocation = location;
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
     * Synchronized so single puts, gets and removes from event threads and selectLocation do not
     * interleave; iteration still needs an explicit lock on the map.
     */
    private Map locationMap = Collections.synchronizedMap( new HashMap() );
    
    private static Log logger = LogFactory.getLog(LocationMediator.class.getName());
    
}
