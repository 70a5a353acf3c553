package com.ibm.esa.director;

import com.ibm.esa.director.internal.auditlog.DirectorAuditLogService;
import com.ibm.esa.director.internal.comm.CommunicatorActivator;
import com.ibm.esa.director.internal.config.AutomaticEnableConfiguration;
import com.ibm.esa.director.internal.discovery.DiscoveryActivator;
import com.ibm.esa.director.internal.enable.ContactSelectorImpl;
import com.ibm.esa.director.internal.enable.LocationMediator;
import com.ibm.esa.director.internal.eventlog.ServiceEventFilterRegistrar;
import com.ibm.esa.director.internal.inventory.DirectorInventoryTransmissionListener;
import com.ibm.esa.director.internal.logging.DirectorLogService;
import com.ibm.esa.director.internal.queue.QueueService;
import com.ibm.esa.director.internal.status.AgentStatus;
import com.ibm.esa.director.internal.status.OpenProblemsListener;
import com.ibm.esa.director.internal.symptom.DirectorSymptomFilter;
import com.ibm.esa.director.internal.symptom.EEDCollectionInitiator;
import com.ibm.esa.director.internal.symptom.ErrorSuppressor;
import com.ibm.esa.director.internal.symptom.GlobalErrorSupressor;
import com.ibm.esa.director.internal.symptom.SymptomActivator;
import com.ibm.esa.director.internal.tasks.TaskSchedulerThread;
import com.ibm.esa.director.internal.tests.TestActivator;
import com.ibm.esa.director.internal.utils.ThreadPoolManager;
import com.ibm.esa.director.status.IAgentStatus;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Exported type: Plugin Activator
 */
public class Activator implements BundleActivator {

    public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** The plug-in ID */
	public static final String PLUGIN_ID = "com.ibm.esa.director";
	    
	private static BundleContext context;

	private AutomaticEnableConfiguration enableConfig;
	private DiscoveryActivator discovery;
	private SymptomActivator symptom;
	private CommunicatorActivator communication;
	private DirectorLogService dirLogService;
	private DirectorAuditLogService dirAuditLogService;
	private GlobalErrorSupressor globalErrorSuppressor;
	private DirectorSymptomFilter symptomfilter;
	private TaskSchedulerThread taskSchedulerThread;
	private LocationMediator locationMediator;
	private EEDCollectionInitiator eedCollectionInitiator;
	private TestActivator testActivator;
	private ErrorSuppressor errorSuppressor;
	private ServiceEventFilterRegistrar serviceAndSupportEventsRegistrar;
	private AgentStatus agentStatus;
	private ContactSelectorImpl contactSelector;
	private DirectorInventoryTransmissionListener invTransmListener;

	private OpenProblemsListener openProblemsListener;
	private QueueService queueService;

	/**
	 * Static so that getRCS can be called without an Activator instance.
	 */
	private static ServiceTracker resourceCachingTracker;
	private ServiceTracker esaStatusServiceTracker;

	/*
	 * Initialize this plugin.  Create an object of each type in the order
	 * that they are listed here.
	 */
	public void start(BundleContext context) throws Exception {

		// This sets the static field through the instance, so getContext returns this context to
		// all callers until stop clears it.
		this.context = context;

        /**
         * This plugin uses a shared threadpool for any threads we need, so make 
         * sure that the threadpool instance exists.
         */
		ThreadPoolManager.getInstance();
        
        /**
         * Create & start the Error handler logging that captures errors during 
         * operation and writes exceptions to the trace log
         */
        dirLogService = new DirectorLogService();
		
        /**
         * Create & start the audit logging service bundle used to audit all
         * operational changes performed by the Agent Director
         */
        dirAuditLogService = new DirectorAuditLogService();
        
        // Start Resource Caching Service
        resourceCachingTracker = new ServiceTracker(context, ResourceCachingService.class.getName(), null);
        // The tracker must be opened before getService can return anything; until then getRCS
        // yields null.
        resourceCachingTracker.open();
        
        // Start Esa Status service
        esaStatusServiceTracker = new ServiceTracker(context, IAgentStatus.class.getName(), null);
        // Once opened, getEsaStatusService returns null until an IAgentStatus service is
        // registered.
        esaStatusServiceTracker.open();
        
		/** 
		 * Begin with Discovery.
		 */
		discovery = new DiscoveryActivator();
		discovery.start(context);

		/**
		 * Start the persistent transmission queue (registered as com.ibm.esa.transmit.Queue).
		 */
		queueService = new QueueService();

		/**
		 * Start the communication activator.
		 */
		communication = new CommunicatorActivator();
		communication.start(context);

		/**
		 * Start symptom processing.
		 */
		symptom = new SymptomActivator();
		symptom.start(context);

		/**
		 * Initialize error suppression mechanism before the symptom filter.
		 */
		errorSuppressor = new ErrorSuppressor();
		
		/**
		 * Create the filter that is used to suppress symptoms not
		 * in the symptom catalog.
		 */
		symptomfilter = new DirectorSymptomFilter();

        /**
         * Create and start the scheduler thread which is 
         * used to schedule and timeout tasks.
         */
		taskSchedulerThread = new TaskSchedulerThread();
		// This thread runs outside the shared thread pool, so stop has to end it separately.
		taskSchedulerThread.start();
		
		/**
		 * Create an instance of global error supressor.
		 */
		globalErrorSuppressor = new GlobalErrorSupressor();
		
		/**
		 * Start the Automatic Enablement configuration object.
		 */
		enableConfig = new AutomaticEnableConfiguration();
		
        /**
         * Start the location mediator.
         */
        locationMediator = new LocationMediator();

        /** Start the contact selector. */
        contactSelector =  new ContactSelectorImpl();
        
    	/**
    	 * Start the EED collection initiator.
    	 */
    	eedCollectionInitiator = new EEDCollectionInitiator(); 
    	
        /**
         * Starts the ServiceEventFilterRegistrar class to register OSGi event
         * filters.
         */
        serviceAndSupportEventsRegistrar = new ServiceEventFilterRegistrar();
        
        /**
         * Start the test activator.
         */
        testActivator = new TestActivator();
        testActivator.start(context);

        agentStatus = new AgentStatus();
        
        invTransmListener = new DirectorInventoryTransmissionListener();

        /** Keeps each system's open-problem count (group ESA_OPENPROBLEMS). */
        openProblemsListener = new OpenProblemsListener();
	}
	
	/** 
	* The plugin's singleton instance.
	*/
	public static Activator plugin;


	/**
	 * The constructor
	 */
	public Activator() {
		// The shared instance is set on construction, not in start, so getDefault can return an
		// instance whose start has not run yet.
		plugin = this;
	}


	/**
	 * The plugin's instance provider
	 * @return Activator
	 */
	public static Activator getDefault() {
		// Returns null after stop until the framework constructs a new Activator.
		return plugin;
	}
	
	/**
	 * Stops all objects created during start.
	 */
	public void stop(BundleContext context) throws Exception {
		/**
		 * nullify the global plugin reference
		 */
		plugin = null;

		/**
		 * Stop the objects created during/by the Activator
		 */
		discovery.stop(context);
		symptom.stop(context);
		dirLogService.close();
		dirAuditLogService.close();
		symptomfilter.close();
		globalErrorSuppressor.close();
		enableConfig.stop();
		
        testActivator.stop(context);
        communication.stop(context);
        queueService.stop();
        contactSelector.stop();
        locationMediator.stop();
        resourceCachingTracker.close();
        esaStatusServiceTracker.close();
        // stopNow is called only while the scheduler thread is still running; a thread that has
        // already ended is left alone.
        if(taskSchedulerThread.isAlive())
        	taskSchedulerThread.stopNow();
        eedCollectionInitiator.close();
        errorSuppressor.close();
        serviceAndSupportEventsRegistrar.stop();
        agentStatus.close();
        invTransmListener.close();
        openProblemsListener.close();
        
        // Finally stop the shared thread pool
        try {
			// The pool is shut down only after every component above has been stopped. Any
			// exception is swallowed so that the references below are still cleared.
			ThreadPoolManager.getInstance().shutdownNow();
		} catch (Exception ex) { // IGNORED
		}
        
        // Nullify references to other object so they can be automatically gc'ed
		discovery = null;
		symptom = null;
		dirLogService = null;
		dirAuditLogService = null;
		symptomfilter = null;
		globalErrorSuppressor = null;
		enableConfig = null;
		testActivator = null;
		communication = null;
		queueService = null;
		locationMediator = null;
		resourceCachingTracker = null;
		eedCollectionInitiator = null;
		errorSuppressor = null;
		serviceAndSupportEventsRegistrar = null;
		agentStatus = null;
		invTransmListener = null;
		openProblemsListener = null;
		// After this, getContext returns null until the bundle is started again.
		Activator.context = null;		
	}

	
	/**
	 * Exposes the BundleContext of this plugin.
	 * @return BundleContext.
	 */
	public static BundleContext getContext() {
		return context;
	}
	
	/**
	 * Valid only between start and stop, because the static tracker is created in start and set to
	 * null in stop. Calling it outside that window throws a NullPointerException. It returns null
	 * while no ResourceCachingService is registered.
	 */
	public static ResourceCachingService getRCS() {
		Object service = resourceCachingTracker.getService();
		return (ResourceCachingService) service;
	}

	/**
	 * Unlike the resource caching tracker, this one is an instance field and is not set to null in
	 * stop, so the call goes to a closed tracker after shutdown.
	 */
	public IAgentStatus getEsaStatusService() {
		return (IAgentStatus) esaStatusServiceTracker.getService();
	}
}
