package com.ibm.esa.director.ui;

import com.ibm.esa.control.IControlService;
import com.ibm.esa.director.status.IAgentStatus;
import com.ibm.esa.director.ui.contact.ConfigAdminContactPersistance;
import com.ibm.esa.director.ui.contact.IContactPersistance;
import com.ibm.esa.director.ui.internal.postalcode.PostalCodeValidator;
import com.ibm.esa.problems.IProblemReader;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.usmi.console.navigator.model.ext.UsmiService;
import com.ibm.usmi.services.group.IGroupService;
import com.ibm.usmi.services.task.ITaskService;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.webapplication.WebApplicationActivator;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * BundleActivator for the Esa Console.
 */
public class Activator extends WebApplicationActivator implements ServiceTrackerCustomizer, IEsaConsoleServices
{
	/** Copyright notice */
	public static final String copyright =
		"Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  " +
		"All Rights Reserved. US Government Users restricted Rights - Use, Duplication or " +
		"Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/** The plug-in */
	private static Activator plugin;

	/** Used to cache the bundle context */
	private static BundleContext context = null;

	/** Services Used by JRAS common services */
	private static IEsaConsoleServices m_services = null;
	
	/** JRAS Logger for this plugin.  Currently, is "com.ibm.esa.director.ui" */
	private static Logger m_logger = null;
	
    /** The resource bundle with translatable error messages. */
    private ResourceBundle m_resourceBundle;

	/** A ServiceTracker for keeping track of the caching service */
	private ServiceTracker m_cachingServiceTracker = null;
	
	/** A ServiceTracker for keeping track of the ESA Control Service */
	private ServiceTracker m_esaControlServiceTracker = null; 
	
	/** A ServiceTracker for keeping track of the ESA Status Service */
	private ServiceTracker m_esaStatusServiceTracker = null; 
	
	/** A ServiceTracker for keeping track of the Group Service */
	private ServiceTracker m_groupServiceTracker = null; 
	
	/** A ServiceTracker for keeping track of problems. */
	private ServiceTracker m_problemReaderTracker = null;
	
	private PostalCodeValidator m_postalCodeValidator = null;
	
	/** The caching Service */
	private ResourceCachingService m_cachingService = null;
	
	/** The problem reader service as an IProblemReader object */
	private IProblemReader m_problemService = null;

	/** The ESA control service as an IControlService object */
	private IControlService m_esaControlService = null;

	/** The group service as an IGroupService object */
	private IGroupService m_esaGroupService = null;

	/** The ESA status service as an IAgentStatus object */
	private IAgentStatus m_esaStatusService = null;

	private CLIProvider cli;
	
	private IContactPersistance contactPersistance = null;
	
	
	/**
	 * The constructor records the shared instance before start runs, so getDefault and getServices
	 * work as soon as the framework creates the activator.
	 */
	public Activator() {
		plugin = this;
		contactPersistance = new ConfigAdminContactPersistance();
        try {
            m_resourceBundle = ResourceBundle.getBundle("com.ibm.esa.director.ui.mri.EsaResourceBundle");
        } catch (MissingResourceException x) {
            // A null bundle is allowed: getResourceString then returns each key unchanged instead
            // of failing.
            m_resourceBundle = null;
        }
        
	}
	
	/** The initialization of our logger */
	static {
		// Assign logger
		m_logger = Logger.getLogger("com.ibm.esa.director.ui");

		// Debug
		if( m_logger == null ) {
			System.out.println( "Logging is not configured correctly for: com.ibm.esa.director.ui" );
		}
	}

	/**
	 * This method returns the shared instance.
	 * 
	 * @return The shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Access to the bundle context
	 * 
	 * @return The bundle context (same as getContext)
	 */
	public BundleContext theContext() {
		return context;
	}

	/**
	 * This method is called upon plug-in activation.
	 * Instantiation and initialization of the command providers occurs here.
	 * 
	 * @param newContext The bundle context
	 * 
	 */
	public void start(BundleContext newContext) throws Exception {
		super.start(newContext);
		// This must be set before any tracker is opened. ServiceTracker.open calls addingService
		// at once for services already registered, and addingService uses this static context.
		context = newContext;

		// Start our command provider
		cli = new CLIProvider();
		cli.start( context );
		
		// Start the POST code validator
		m_postalCodeValidator = new PostalCodeValidator();
		m_postalCodeValidator.start();

		// Start the service trackers
		
		// Create a tracker for ResourceCachingService
		m_cachingServiceTracker = new ServiceTracker(context, ResourceCachingService.class.getName(), this);
		// All five trackers share this object as customizer. addingService and removedService
		// therefore dispatch on the service's type, not on which tracker called them.
		m_cachingServiceTracker.open();
		
		// getContext returns the same static context that was just assigned.
		m_problemReaderTracker = new ServiceTracker(getContext(),  IProblemReader.class.getName(), this );
		m_problemReaderTracker.open();
		
		m_esaControlServiceTracker = new ServiceTracker(context, IControlService.class.getName(), this);
		m_esaControlServiceTracker.open();

		m_groupServiceTracker = new ServiceTracker(context, IGroupService.class.getName(), this);
		m_groupServiceTracker.open();

		m_esaStatusServiceTracker = new ServiceTracker(context, IAgentStatus.class.getName(), this);
		m_esaStatusServiceTracker.open();
	}

	/**
	 * This method is called when the plug-in is stopped.
	 * Clean up is done here to free resources.
	 * 
	 * @param newContext The bundle context
	 * 
	 */
	public void stop(BundleContext newContext) throws Exception {
		// Close trackers and nullify symbolic references
		m_cachingServiceTracker.close();
		m_problemReaderTracker.close();
		m_esaControlServiceTracker.close();
		m_groupServiceTracker.close();
		m_esaStatusServiceTracker.close();
		
		// After stop, getPostalCodeValidator returns null.
		m_postalCodeValidator.close();
		m_postalCodeValidator = null;
		
		// Stop our command provider
		cli.stop( newContext );
		
		// The base class is stopped last, the reverse of start, where it is started first.
		super.stop(newContext);
	}

	/**
	 * Service method for specifying the JRAS uiServices to use.
	 * 
	 * @param services The uiServices in an IEsaConsoleServices class
	 * 
	 */
	public static void setServices(IEsaConsoleServices services) {
		m_services = services;
	}

	/**
	 * Service method for obtaining the JRAS uiServices to use.
	 * 
	 * @return The services in an IEsaConsoleServices class
	 */
	public static IEsaConsoleServices getServices() {
		// Without an override set through setServices, this activator serves as its own
		// IEsaConsoleServices.
		if (m_services == null) {
			return getDefault();
		} else {
			return m_services;
		}
	}
	
    /**
     * The actual translatable string is returned from the resource bundle.
     *
     * @param key the resource key
     * @return the translated string, or the key itself if none is found
     */
	public static String getResourceString(String key)
	{       
		// The cast requires getServices to return an Activator. If setServices installs another
		// IEsaConsoleServices implementation, this throws ClassCastException.
		ResourceBundle bundle = ((Activator)getServices()).getResourceBundle();

		try {
			// A missing bundle or a missing key both yield the key itself. For example, "abc"
			// comes back as "abc".
			return bundle != null ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}
	
    /**
     * Accessor to the resource bundle.
     *
     * @return m_resourceBundle
     */
    public ResourceBundle getResourceBundle() {
        return m_resourceBundle;
    }

	public IContactPersistance getContactPersistance() {
		return this.contactPersistance;
	}
	
	
	/**
	 * One service object that implements several of these interfaces fills every matching field. A
	 * later service of the same type replaces the earlier one in the field. The returned object is
	 * what the tracker later passes to removedService.
	 */
	public Object addingService(ServiceReference servRef)
	{
		final String methodName = "addingService";

		if( m_logger.isLoggable( Level.FINE ) )
		{
			m_logger.logp(Level.FINE, this.getClass().getName(), methodName, "adding service=" + servRef.toString());
		}

		// If the service is already gone, getService returns null. Null matches no instanceof, and
		// the tracker does not track a null result.
		Object service = context.getService( servRef );

		if( service instanceof ResourceCachingService ) 
		{
			m_cachingService = (ResourceCachingService)service;
		}
		if( service instanceof IProblemReader ) 
		{
			m_problemService = (IProblemReader)service;
		}
		if( service instanceof IControlService ) 
		{
			m_esaControlService = (IControlService)service;
		}

		if( service instanceof IGroupService ) 
		{
			m_esaGroupService = (IGroupService)service;
		}
		if( service instanceof IAgentStatus ) 
		{
			m_esaStatusService = (IAgentStatus)service;
		}

		return service;
	}

	public void modifiedService(ServiceReference servRef, Object service) 
	{
		final String methodName = "modifiedService";

		if( m_logger.isLoggable( Level.FINE ) )
		{
			m_logger.logp(Level.FINE, this.getClass().getName(), methodName, "modified service=" + servRef.toString());
		}
	}

	public void removedService(ServiceReference servRef, Object service) 
	{
		final String methodName = "removedService";
		
		if( m_logger.isLoggable( Level.FINE ) )
		{
			m_logger.logp(Level.FINE, this.getClass().getName(), methodName, "removing service=" + servRef.toString());
		}

		// A field that held the removed instance takes another service still tracked for that
		// type, or null when none remains.
		if( service instanceof ResourceCachingService && m_cachingService == service ) 
		{
			m_cachingService = (ResourceCachingService)m_cachingServiceTracker.getService();
		}
		if( service instanceof IProblemReader && m_problemService == service ) 
		{
			m_problemService = (IProblemReader)m_problemReaderTracker.getService();
		}
		if( service instanceof IControlService && m_esaControlService == service ) 
		{
			m_esaControlService = (IControlService)m_esaControlServiceTracker.getService();
		}

		if( service instanceof IGroupService && m_esaGroupService == service ) 
		{
			m_esaGroupService = (IGroupService)m_groupServiceTracker.getService();
		}

		if( service instanceof IAgentStatus && m_esaStatusService == service ) 
		{
			m_esaStatusService = (IAgentStatus)m_esaStatusServiceTracker.getService();
		}

		// This balances the getService call made in addingService.
		context.ungetService( servRef );
	}	
	
	

	/* ========== Helper methods to get specific data out of the bundle. ========== */
	public static Logger getLogger()
	{
		return m_logger;
	}

	public ITaskService getTaskService()
	{
		// The task service comes from UsmiService, not from a tracker, so it does not change with
		// tracker events.
		return UsmiService.Task;
	}

	public ResourceCachingService getCachingService()
	{
		// These getters return null until the tracked service arrives and again after it is
		// removed.
		return m_cachingService;
	}
	
	public IControlService getEsaControlService() 
	{
		return m_esaControlService;
	}
	
	public IProblemReader getEsaProblemReaderService()
	{
		return m_problemService;
	}
	
	public IGroupService getGroupService()
	{
		return m_esaGroupService;
	}
	
	public IAgentStatus getEsaStatusService()
	{
		return m_esaStatusService;
	}
		
	public static BundleContext getContext() 
	{
		return context;
	}

	public PostalCodeValidator getPostalCodeValidator()
	{
		return m_postalCodeValidator;
	}
}
