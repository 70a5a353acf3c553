package com.ibm.esa.director.internal.utils;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.discovery.ManageableElementTracker;
import com.ibm.esa.director.internal.eventlog.EventLogger;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;

import org.osgi.util.tracker.ServiceTracker;

/**
 * <p>The TrackerFactory class is used to abstract the singleton tracker instances and is responsible
 * for providing them to consumers.
 * 
 */
public class TrackerFactory {
    
    public static final String copyright = "Licensed Materials - Property of Acme Systems, 5722-SSI, 5765-E73, 5639-N89 " + //$NON-NLS-1$ 
		"(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users " + //$NON-NLS-1$ 
		"restricted Rights - Use, Duplication or Disclosure restricted " + //$NON-NLS-1$ 
		"by GSA ADP Schedule Contract with Acme Systems."; //$NON-NLS-1$
    
    /**
     * Empty on purpose. Calling it forces class initialization, which builds the three static
     * instances below.
     */
    public static void init() {  //trigger the ctor
        //force the class to load to initialize
        //these members that may not otherwise get
        //initialized until later...
    }
    
    public static EventLogger getEventLogger() {
        return logger;
    }
    
    public static ManageableElementTracker getElementTracker() {
    	return elements;
    }
    


	public static ServiceTracker getRCSTracker() {
		return resourceCachingTracker;
	}


    private static final EventLogger logger = new EventLogger();
    private static final ManageableElementTracker elements = new ManageableElementTracker();
	/**
	 * The bundle context is read once, when this class is first initialized. The tracker is
	 * created here but not opened.
	 */
	private static final ServiceTracker resourceCachingTracker = new ServiceTracker(Activator.getContext(), ResourceCachingService.class.getName(), null);

}
