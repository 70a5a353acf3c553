/*
 * Base class for listeners that watch a resource caching service for resources, relationships or
 * both, and pass news on to problem-request listeners. The usual order is construct, then init,
 * then run, and finally stop. init runs the initial query for each criteria that was set and hands
 * the results to the subclass through the two handleInitQuery overloads. run registers this object
 * with the service once for each criteria set, and stop deregisters it. Problem-request listeners
 * are kept in a map keyed by id, and each statusChanged call is passed on to all of them. The
 * caching callbacks here only trace entry and exit.
 */
package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.ui.Activator;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.sysmgmt.resource.caching.ResourceCachingListener;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.RelationshipInstance;
import com.ibm.sysmgmt.resource.collection.RelationshipListCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractNotifier implements ResourceCachingListener
{

    /** Our standard copyright */
    public static final String copyright = "Licensed Materials - Property of Acme Ltd., 5722-SSI, 5765-E73, " + 
                                           "5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US " +
                                           "Government Users restricted Rights - Use, Duplication or " +
                                           "Disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    /**
     * Logger shared from the plugin activator, so this class and its subclasses write to one log.
     */
    static final Logger m_logger = Activator.getLogger();
    
    /**
     * Keyed by caller id, so registering the same id again replaces the earlier listener. A
     * concurrent map lets register and deregister run without a lock while statusChanged iterates,
     * and it rejects null ids and null listeners with a NullPointerException.
     */
    private Map<String,IProblemRequestListener>  listeners = new ConcurrentHashMap<String,IProblemRequestListener>();

    /** The Resource Caching Service */
    private ResourceCachingService m_rcs;

    /** The criteria for the query */
    private ResourceListCriteria m_resourceCriteria;
    
    /** The criteria for the query */
    private RelationshipListCriteria m_relationshipCriteria;


    /** The type of resource listener this is */
    private int m_resListenType;
    
    /** The type of relationship listener this is */
    private int m_relListenType;
    
    /** Registered if this returns successfully */
    private boolean registered;
    
    /**
     * The caching service is looked up once here and used by init, run and stop. Both criteria
     * start null, so an instance built only through this constructor queries nothing in init and
     * registers nothing in run, which logs the not-registered warning.
     */
    public AbstractNotifier()
    {
        this.m_rcs = Activator.getDefault().getCachingService();
        this.m_resourceCriteria = null;
        this.m_relationshipCriteria = null;
        
        // default listen type
        m_resListenType = 5;
        // 5 is also the listen type that the one-criteria constructors pass for the side they
        // leave null, where it is never used.
        m_relListenType = 5;
        registered = false;
    }
    
    /**
     * Constructor - takes in four arguments
     * 
     * @param resCriteria  the ResourceListCriteria for the listener 
     * @param resListenType  the type of listener for the ResourceListCriteria
     * @param relCriteria  the RelationshipListCriteria for the listener
     * @param relListenType  the type of listener for the RelationshipListCriteria 
     */
    public AbstractNotifier(ResourceListCriteria resCriteria, int resListenType, 
            RelationshipListCriteria relCriteria, int relListenType)
    {
        // Chaining to the no-argument constructor first fetches the caching service; the fields
        // set here then overwrite its null criteria and default types.
        this();
        this.m_resourceCriteria = resCriteria;
        this.m_relationshipCriteria = relCriteria;
        
        this.m_resListenType = resListenType;
        this.m_relListenType = relListenType;

        // The guard skips building the criteria strings when FINER logging is off.
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.logp(Level.FINER, this.getClass().getName(), "<init>", 
                    "Registering resource criteria: " + m_resourceCriteria);
            m_logger.logp(Level.FINER, this.getClass().getName(), "<init>", 
                    "Registering relationship criteria: " + m_relationshipCriteria);
            
        }
    }

    /**
     * Constructor that takes a ResourceListCriteria and a listenType
     * 
     * @param criteria  the ResourceListCriteria  
     * @param listenType  the type of listener for the ResourceListCriteria
     */
    public AbstractNotifier(ResourceListCriteria criteria, int listenType)
    {
        // Relationship criteria is null, so init and run ignore the listen type passed for that
        // side.
        this(criteria, listenType, null, 5);
    }


    /**
     * Constructor that takes a RelationshipListCriteria and a listenType
     * 
     * @param criteria  the RelationshipListCriteria  
     * @param listenType  the type of listener for the RelationshipListCriteria
     */
    public AbstractNotifier(RelationshipListCriteria criteria, int listenType)
    {
        // Resource criteria is null, so only the relationship query and registration take place.
        this(null, 5, criteria, listenType);
    }
 
    /**
     * Perform the initial query. Any subclass of this abstract class needs to run it's
     * initial query from here.
     */
    public void init()
    {
        final String methodName = "init";
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.entering(this.getClass().getName(), "init");
        }
        
        // Both queries share one try, so a ResourceCachingException from the resource query also
        // skips the relationship query. The exception is logged, not rethrown, and the subclass
        // then never sees either result.
        try
        {
            if (m_resourceCriteria != null)
            {
                ResourceInstance[] results;
                results = m_rcs.getResources(m_resourceCriteria);
                // The overload is picked by the static array type, so ResourceInstance[] goes to
                // the resource handler.
                handleInitQuery(results);
            }
            if (m_relationshipCriteria != null)
            {
                RelationshipInstance[] results;
                results = m_rcs.getRelationships(m_relationshipCriteria);
                // RelationshipInstance[] selects the relationship overload of handleInitQuery.
                handleInitQuery(results);
            }
        } 
        catch (ResourceCachingException e)
        {
            m_logger.logp(Level.SEVERE, this.getClass().getName(), "init", 
                    "Could not run initial query for this notifier: ", e);
        }
        
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), "init");
        }
    }

    /**
     * Registers the listener with the ResourceCachingService.
     * 
     * This method should only be called when criteria was properly set up in the constructor.
     */
    public synchronized void run()
    {
        final String methodName = "run";
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.entering(this.getClass().getName(), "run");
        }

        // Each criteria is registered with its own listen type. If the resource registration
        // throws, the relationship registration is not attempted and registered stays false.
        try
        {
            if (m_resourceCriteria != null)
            {
                m_rcs.registerListener(this, m_resourceCriteria, m_resListenType);
                // Set after the first successful call, so one success is enough for stop to
                // deregister later.
                registered = true;
            }
            if (m_relationshipCriteria != null)
            {
                m_rcs.registerListener(this, m_relationshipCriteria, m_relListenType);
                registered = true;
            }
        } 
        catch (ResourceCachingException e)
        {
            m_logger.logp(Level.SEVERE, this.getClass().getName(), "run", 
                    "Could not register this listener with the ResourceCachingService: ", e);
        }

        // Reached with registered false when both criteria are null or the first registration
        // failed; the warning is the only sign of it.
        if (!registered)
        {
            m_logger.logp(Level.WARNING, this.getClass().getName(), "run", 
            "The notifier did failed to register itself as a listener.");
        }

        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), "run");
        }
    }

    /**
     * Deregisters the listener
     */
    public synchronized void stop()
    {
        final String methodName = "stop";
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.entering(this.getClass().getName(), "stop");
        }

        try
        {
            // One deregisterListener call with this object is made however many criteria were
            // registered.
            if (registered)
            {
                m_rcs.deregisterListener(this);
                // Cleared only after a successful deregister. If the call throws, the flag stays
                // true and a later stop will try again.
                registered = false;
            }
            else
            {
                m_logger.logp(Level.WARNING, this.getClass().getName(), "stop", 
                            "The notifier is not registered as a listener with RCS.");
            }
        } catch (ResourceCachingException e)
        {
            m_logger.logp(Level.SEVERE, this.getClass().getName(), "stop", 
                    "Could not deregister this listener from the ResourceCachingService: ", e);
        }

        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), "stop");
        }
    }
    /**
     * Synchronized with run and stop, so notifications are sent one after another. A listener that
     * throws ends the loop, and the listeners after it are not told.
     */
    protected synchronized void statusChanged()
    {
        final String methodName = "statusChanged";
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.entering(this.getClass().getName(), "statusChanged");
        }
        // The map's iterator is weakly consistent, so listeners added or removed during the loop
        // may or may not be called.
        for(IProblemRequestListener listener : listeners.values())
        {
            listener.statusChanged();
        }

        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), "statusChanged");
        }
    }
    /**
     * Not synchronized; the concurrent map alone makes a call during statusChanged possible.
     */
    public void register(String id, IProblemRequestListener listener)
    {
        final String methodName = "register";
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.entering(this.getClass().getName(), "register", id);
        }
        listeners.put(id, listener);

        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), "register");
        }
    }
    
    /**
     * Removing an id that was never registered does nothing. The trace uses the name unregister.
     */
    public void deregister(String id)
    {
        final String methodName = "unregister";
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.entering(this.getClass().getName(), "unregister", id);
        }
        listeners.remove(id);

        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), "unregister");
        }
    }

    /**
     * @see com.ibm.sysmgmt.resource.caching.ResourceCachingListener#relationshipsAdded
     */
    public void relationshipsAdded(RelationshipInstance[] instances)
    {
        // This base callback and the five that follow only log when FINER is on. A subclass
        // overrides them to react to cache changes and then calls statusChanged.
        final String methodName = "relationshipsAdded";
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.entering(this.getClass().getName(), methodName, 
                    instances);
        }
        
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), methodName);
        }
    }
    
    /**
     * @see com.ibm.sysmgmt.resource.caching.ResourceCachingListener#relationshipsChanged
     */
    public void relationshipsChanged(RelationshipInstance[] instances,
            RelationshipInstance[] otherInstances)
    {
        final String methodName = "relationshipsChanged";
        if (m_logger.isLoggable(Level.FINER))
        {
            // Both arrays go into one Object[] so the logger records them as two parameters.
            m_logger.entering(this.getClass().getName(), methodName, 
                    new Object[]{instances,otherInstances});
        }
        
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), methodName);
        }
    }

    /**
     * @see com.ibm.sysmgmt.resource.caching.ResourceCachingListener#relationshipsRemoved
     */
    public void relationshipsRemoved(RelationshipInstance[] instances)
    {
        final String methodName = "relationshipsRemoved";
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.entering(this.getClass().getName(), methodName, 
                    instances);
        }
        
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), methodName);
        }
    }

    /**
     * @see com.ibm.sysmgmt.resource.caching.ResourceCachingListener#resourcesAdded
     */
    public void resourcesAdded(ResourceInstance[] instances)
    {
        final String methodName = "resourcesAdded";
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.entering(this.getClass().getName(), methodName, 
                    instances);
        }
        
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), methodName);
        }
    }

    /**
     * @see com.ibm.sysmgmt.resource.caching.ResourceCachingListener#resourcesChanged
     */
    public void resourcesChanged(ResourceInstance[] instances,
            ResourceInstance[] otherInstances)
    {
        final String methodName = "resourcesChanged";
        if (m_logger.isLoggable(Level.FINER))
        {
            // Only the first array is passed to the entering trace.
            m_logger.entering(this.getClass().getName(), methodName, 
                    instances);
        }

        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), methodName);
        }
    }

    /**
     * @see com.ibm.sysmgmt.resource.caching.ResourceCachingListener#resourcesRemoved
     */
    public void resourcesRemoved(ResourceInstance[] instances)
    {
        final String methodName = "resourcesRemoved";
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.entering(this.getClass().getName(), methodName, 
                     instances);
        }

        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), methodName);
        }
    }

    /**
     * An abstract method called from the init method. 
     * 
     * @param instances - an array of the results of the initial query
     */
    protected abstract void handleInitQuery(ResourceInstance[] instances);
    
    /**
     * An abstract method called from the init method. 
     * 
     * @param relationships - an array of the results of the initial query
     */
    protected abstract void handleInitQuery(RelationshipInstance[] relationships);

}
