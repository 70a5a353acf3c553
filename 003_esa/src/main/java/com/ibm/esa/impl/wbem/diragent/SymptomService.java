package com.ibm.esa.impl.wbem.diragent;

import com.ibm.esa.impl.wbem.Messages;
import com.ibm.esa.impl.wbem.Utilities;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.monitor.IMonitoringService;
import com.ibm.esa.monitor.provider.ISymptomProvider;
import com.ibm.esa.analyze.symptom.ISymptomReporter;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.wbem.ICimIndicationReceiver;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.sentrysoftware.wbem.javax.cim.CIMInstance;
import org.sentrysoftware.wbem.javax.wbem.listener.IndicationListener;

import org.eclipse.osgi.util.NLS;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.Filter;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * A symptom service which adapts CIM indications into symptoms.
 */
public class SymptomService implements ISymptomProvider, IndicationListener {
    private static final String COPYRIGHT = "(C) Copyright IBM Corp. 2008."; //$NON-NLS-1$
    
    public static final String SYMPTOM_SERVICE_PID = "com.ibm.esa.wbem.SymptomService"; //$NON-NLS-1$
    
   private boolean alive;
   private ICimIndicationReceiver receiver;
    private ServiceRegistration registration;
   private ISymptomReporter reportingService;
   private boolean symptomsDisabled;
  private Set systems;

    /**
     * Construct a SymptomService.
     * @param context The context under which to run the service.
     * @param targetFilter The filter to use for determining the target of indication specific symptoms.
     * @param receiver The indication receiver to use.
     */
    public SymptomService(BundleContext context, Filter targetFilter, ICimIndicationReceiver receiver) {
        // Publishes itself as an ISymptomProvider and then listens on the receiver. Indications
        // are turned into symptoms until close().
        this.receiver = receiver;
        alive = true;
        systems = new HashSet();
        Hashtable props = new Hashtable();
        props.put(Constants.SERVICE_DESCRIPTION, Messages.diragent_symptom_service_description); //$NON-NLS-1$ //$NON-NLS-2$
        props.put(Constants.SERVICE_VENDOR, "IBM"); //$NON-NLS-1$
        props.put(Constants.SERVICE_PID, SYMPTOM_SERVICE_PID); //$NON-NLS-1$
        // The Filter object itself is stored as the property value, not its string form.
        props.put("provider.target.system.filter", targetFilter);
        props.put("provider.supported.service.types",
                new String[] { "com.ibm.esa.ErrorReporting" });
        registration = context.registerService(ISymptomProvider.class.getName(), this, props);
        receiver.addListener(this);
    }

    /**
     * Clearing alive first makes indications that arrive during shutdown be dropped. The nulled
     * fields make repeated calls do nothing.
     */
    public synchronized void close() {
        alive = false;
        if (registration != null) {
            registration.unregister();
            registration = null;
        }
        if (receiver != null) {
            receiver.removeListener(this);
            receiver = null;
        }
     }
    
    /**
     * @see com.ibm.esa.monitor.provider.ISymptomProvider#startService(org.osgi.framework.ServiceReference,
     *      com.ibm.esa.monitor.IMonitoringService, java.util.Map)
     */
    public synchronized void startService(ServiceReference system, IMonitoringService service, Map parameters)
            throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.diragent_service_start, service.getServiceId()));
        }
        systems.add(system);
     }

    public synchronized void stopService(ServiceReference system, IMonitoringService service, Map parameters)
            throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.diragent_service_stop, service.getServiceId()));
        }
        systems.remove(system);
     }

    /**
     * @see com.ibm.esa.monitor.provider.ISymptomProvider#getLastCollected()
     */
    public Object getLastCollected() throws UnsupportedOperationException {
        // This provider never keeps collected data.
        throw new UnsupportedOperationException( ) ; 
    }
    
    /**
     * Notification that symptom reporting has been disabled.
     * 
     * @see com.ibm.esa.monitor.provider.ISymptomProvider#disableSymptoms()
     * 
     */
    public void disableSymptoms() {
        // This lasts until enableSymptoms is called again; reportSymptom does not look the reporter
        // up in the service registry meanwhile.
        symptomsDisabled = true;
        reportingService = null;
    }

    /**
     * Notification that symptom reporting has been enabled.
     * 
     * @see com.ibm.esa.monitor.provider.ISymptomProvider#enableSymptoms(com.ibm.esa.symptom.ISymptomReporter)
     * 
     */
    public void enableSymptoms(ISymptomReporter handler) {
        symptomsDisabled = false;
        reportingService = handler;
    }
    
    // IndicationListener API.
    
    /**
     * Process the received indication.
     * 
     * @see javax.wbem.listener.IndicationListener#indicationOccured(java.lang.String,
     *      javax.cim.CIMInstance)
     * 
     */
    @Override
    public void indicationOccured(String indicationUrl, CIMInstance indication) {
        // Indications delivered after close() are ignored.
        if (!alive) {
            if (logger.isDebugEnabled()) {
                logger.debug(Messages.diragent_symptom_service_unregistered_exception);
            }
            return;
        }
        // An indication occured, convert it to a symptom.
        Symptom symptom = Utilities.toSymptom(indication);
        // Force the symptoms to be targeted to a primary system.
        symptom.setSystemId("PrimarySystem"); //$NON-NLS-1$
        symptom.setProviderId(SYMPTOM_SERVICE_PID);
        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.diragent_symptom_service_indication_occurred, symptom));
        }
        logger.debug(NLS.bind(Messages.diragent_symptom_service_indication_occurred, symptom));
        reportSymptom(symptom);
    }

    /**
     * Report the symptom using an available reporting service.
     * 
     * @param symptom The symptom to report.
     */
    private void reportSymptom(Symptom symptom) {
        // The reporter is fetched lazily and kept for later symptoms.
        if (reportingService == null && !symptomsDisabled) {
            // Try to obtain the reporting service from the registry.
            enableSymptoms((ISymptomReporter)Utilities.getService(ISymptomReporter.class.getName()));
        }
        if (reportingService != null) {
            reportingService.reportSymptom(symptom);
        } else {
            // With no reporter available, the symptom is logged and dropped.
            logger.error(NLS.bind(Messages.diragent_symptom_service_no_reporter, symptom));
        }
    }

    private static Log logger = LogFactory.getLog(SymptomService.class);
    
    static final long   serialVersionUID                    = 10000;
}
