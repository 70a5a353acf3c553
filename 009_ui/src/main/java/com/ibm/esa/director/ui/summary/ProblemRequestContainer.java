package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.ui.Activator;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is a container to hold and manage the systems notifier and the problem request notifier
 * in the ESA Director tier of the product.
 *
 */
public class ProblemRequestContainer
{

    /** Our standard copyright */
    public static final String copyright = "Licensed Materials - Property of Acme Ltd., 5722-SSI, 5765-E73, " +
                                           "5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US " +
                                           "Government Users restricted Rights - Use, Duplication or " +
                                           "Disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

	/**
	 * Source class name used in this class's log records.
	 */
	static final String CLASS = ProblemRequestContainer.class.getName();

    static final Logger m_logger = Activator.getLogger();

    /** The SystemsNotifier used by this class */
    private SystemsNotifier  m_systemNotifier    = null;

    /** The ProblemRequestNotifier used by this class */
    private ProblemRequestNotifier m_requestNotifier = null;
    
    /**
     * A list of ids that are currently registered
     */
    private Set<String> deregisterList = new HashSet<String>();
    
    /**
     * Constructor for the ProblemContainer class.
     */
    public ProblemRequestContainer()
    {
        if (m_logger.isLoggable(Level.FINER))
        {
            m_logger.logp(Level.FINER, CLASS, "<init>", "Adding all systems notifier...");
        }
    }

    /**
	 * Get the systems that could possible be administered
     */
    public Set<Long> getSystemsOIDs()
    {
        // Both notifiers stay null until init runs, so this method and run, stop, register and
        // deregister must be called after init.
        return m_systemNotifier.getSystems();
    }

    /**
	 * Returns placeholder ids, one for each system with a failed service request.
     */
    public Set<Long> getSystemsWithFailedRequests()
    {
        
        // The ids are placeholders, not system OIDs, and only the size of the set carries meaning.
        // For example, three systems with failed requests give {0, 1, 2}.
        Set<Long> defaultSet = new HashSet<Long>(1);
        int setSize = ProblemsChartDataModel.getSystemsWithFailedServiceRequests().size();
        for (int i = 0; i < setSize; i++) 
        {
            defaultSet.add(new Long(i));
		}
        return defaultSet;
    }

    /**
	 * Returns placeholder ids, one for each system with a submitted service request.
     */
    public Set<Long> getSystemsWithSucceededRequests()
    {
        Set<Long> defaultSet = new HashSet<Long>(1);
        int setSize = ProblemsChartDataModel.getSystemsWithSubmittedServiceRequests().size();
        for (int i = 0; i < setSize; i++) 
        {
            defaultSet.add(new Long(i));
		}
        return defaultSet;
    }

    public Set<Long> getSystemsWithNoRequests()
    {
        Set<Long> defaultSet = new HashSet<Long>(1);
        // The data model returns a count here, not a set. A count of zero or less gives an empty
        // set.
        int setSize = ProblemsChartDataModel.getSystemsWithoutServiceRequests();
        for (int i = 0; i < setSize; i++) 
        {
            defaultSet.add(new Long(i));
		}
        return defaultSet;
    }

    /**
     * Always returns an empty set.
     */
    public Set<Long> getSystemsInformational()
    {
    
        Set<Long> defaultSet = new HashSet<Long>();
        return defaultSet;
    }
    
    /**
     * Initialize this container and its notifiers. Performs the initial run against the
     * ResourceCachingService.
     */
    public void init()
    {
        // Only the systems notifier runs an initial query. The request notifier has no init.
        m_systemNotifier = new SystemsNotifier("ESA_MONITORED");
        m_requestNotifier = new ProblemRequestNotifier();
        m_systemNotifier.init();

    }

    /**
     * Starts up all the initialized listeners.
     */
    public void run()
    {
        // Each notifier is started in its own try, so a failure in one does not stop the other
        // from starting.
        try
        {
            m_systemNotifier.run();
        }
        catch(Exception e)
        {
            if (m_logger.isLoggable(Level.WARNING))
            {    
                m_logger.logp(Level.WARNING, CLASS, "run", "SystemNotifier exception", e);
            }
      
        }
        try
        {
            m_requestNotifier.run();    
        }
        catch(Exception e)
        {
            if (m_logger.isLoggable(Level.WARNING))
            {
                m_logger.logp(Level.WARNING, CLASS, "run", "RequestNotifier exception", e);
            }
            
        }
    }

    /**
     * Returns true if no ids are registered any more.
     */
    public boolean empty()
    {
        return deregisterList.size()==0;
    }
    
    /**
     * Stops all the notifiers in the container once no ids are registered.
     */
    public void stop()
    {
        // Does nothing while any id is still registered, so callers must deregister every id
        // before the notifiers are stopped.
        if(empty()){
            m_systemNotifier.stop();
            m_requestNotifier.stop();
        }
    }

    /**
     * Deregister an existing listener if they have the correct id.
     */
    public void deregister(String id)
    {
        // Ids that were never registered are ignored.
        if(deregisterList.contains(id))
        {
            m_systemNotifier.deregister(id);
            m_requestNotifier.deregister(id);
            deregisterList.remove(id);
        }
    }
    
    /**
     * Register a listener with all notifiers under the given id.
     */
    public void register(String id, IProblemRequestListener listener)
    {
        // The set keeps one entry per id. Registering an id again replaces its listener in both
        // notifiers.
        deregisterList.add(id);
        m_systemNotifier.register(id, listener);
        m_requestNotifier.register(id, listener);
    }
    

}
