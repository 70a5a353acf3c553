/*
 * Publishes itself as an OSGi IProblemListener service in run and withdraws it in stop. Each
 * problemChanged event is passed on to every IProblemRequestListener registered by id, whatever
 * the event holds. As a ServiceTrackerCustomizer it keeps the first IProblemReader service offered
 * and clears it when that service is removed.
 */
package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.problems.IProblemListener;
import com.ibm.esa.problems.IProblemReader;
import com.ibm.esa.problems.ProblemEvent;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class ProblemRequestNotifier  implements IProblemListener, ServiceTrackerCustomizer
{
    /** Our standard copyright */
    public static final String copyright = "Licensed Materials - Property of Acme Ltd., 5722-SSI, 5765-E73, " + 
                                               "5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US " +
                                               "Government Users restricted Rights - Use, Duplication or " +
                                               "Disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    /**
     * Name of the runtime class, so a subclass reports its own name.
     */
    final String CLASS = this.getClass().getName();
    
	/** The service PID */
	public static final String PID = ProblemRequestNotifier.class.getName();

	/**
	 * This listener as an OSGi service
	 */
	private ServiceRegistration registration;

	/**
	 * Service properties for this listener
	 */
	private Hashtable p=null;

	/* The problem reader service */
	IProblemReader problemReader = null;

    static final Logger m_logger = Activator.getLogger();
    private Map<String,IProblemRequestListener>  listeners = new ConcurrentHashMap<String,IProblemRequestListener>();
	
    /**
     * Register this instance as an OSGi IProblemListener service so that it receives problem events.
     */
    public void run() 
    {	 
		// service properties
		if(p==null)
		{ 
			// The properties are built on the first run and reused on later runs; 3 is the number
			// of entries put.
			p = new Hashtable(3);
			p.put("service.description","ESA Director UI Problem Service Listener ");
			p.put("service.vendor","Acme Ltd.");
			p.put("service.pid",PID);
		}
		// The registration is kept so stop can unregister it.
		registration = Activator.getContext().registerService(IProblemListener.class.getName(),
			this,
			p);

    }

    /**
     * Unregisters this listener service
     */
    public void stop()
    {
        final String methodName = "stop";
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.entering(this.getClass().getName(), "stop");
        }
        try
        {
            // The null check and the reset below make a second stop a no-op.
            if (registration != null)
            {
                registration.unregister();
                registration = null;
            }
        } 
        catch (Exception e)
        {
            // An IllegalStateException from unregister is expected when the service is already
            // gone, so it is logged only at FINEST. Any other exception is logged as a warning and
            // not rethrown.
            if(e instanceof IllegalStateException)
            { 
                if (m_logger.isLoggable(Level.FINEST))
                {
                    m_logger.logp(Level.FINEST, this.getClass().getName(), "stop", 
                            "IllegalStateException, Most likely session has ended. Continuing.");
                }
            }    
            else
            { 
                if (m_logger.isLoggable(Level.WARNING))
                {
                    m_logger.logp(Level.WARNING, this.getClass().getName(), "stop", 
                            "Exception thrown.", e);
                }
            }
        }

        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), "stop");
        }
    }

    public void register(String id, IProblemRequestListener listener)
    {
        final String methodName = "register";
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.entering(this.getClass().getName(), "register", id);
        }
        // An existing id is overwritten; the concurrent map rejects null ids and listeners.
        listeners.put(id, listener);

        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), "register");
        }
    }
    
    public void deregister(String id)
    {
        final String methodName = "unregister";
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.entering(this.getClass().getName(), "unregister", id);
        }
        // An unknown id is ignored.
        listeners.remove(id);

        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), "unregister");
        }
    }

    /**
     * Synchronized, so problem events that arrive together notify the listeners one after another.
     * A listener that throws stops the rest from being notified.
     */
    protected synchronized void statusChanged()
    {
        final String methodName = "statusChanged";
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.entering(this.getClass().getName(), "statusChanged");
        }
        for(IProblemRequestListener listener : listeners.values())
        {
            listener.statusChanged();
        }

        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.exiting(this.getClass().getName(), "statusChanged");
        }
    }

    @Override
    public void problemChanged(ProblemEvent event) 
    {
        if (m_logger.isLoggable(Level.FINEST))
        {
            m_logger.entering(this.getClass().getName(), "problemChanged");
        }

        // The event itself is not read; any change triggers a general status refresh.
        statusChanged();
        if (m_logger.isLoggable(Level.FINEST))
        {
            m_logger.exiting(this.getClass().getName(), "problemChanged");
        }
     
    }
    /**
     * Only the first reference is taken. Returning null for the others tells the ServiceTracker
     * not to track them.
     */
    public Object addingService(ServiceReference ref) {

        if (problemReader == null) 
        {
    	    problemReader = (IProblemReader)Activator.getContext().getService(ref);
            return problemReader;
        } 
        else 
        {
            return null;
        }
       }
    
    /**
     * Property changes on the tracked reader need no action.
     */
    public void modifiedService(ServiceReference reference, Object service) {
       }
    
    /**
     * Called for the tracked reference, so the reader is cleared and the service obtained in
     * addingService is released.
     */
    public void removedService(ServiceReference reference, Object service) {
    	problemReader = null;
    	Activator.getContext().ungetService(reference);
       }



}
