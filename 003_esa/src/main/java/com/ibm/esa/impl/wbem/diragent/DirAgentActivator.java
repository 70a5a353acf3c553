/*
 * OSGi bundle activator that, on start, runs its own "diragent.register.cmd" directly. That
 * command initialises CimSubscribe and opens two trackers on indication-receiver services whose
 * receiver.scheme is http. If the direct run reports false, the activator registers itself as an
 * IApiProvider advertising that command. IndicationSubscriber subscribes with CIM for a receiver's
 * port, while ReceiverTracker builds a SymptomService around the first matching receiver.
 * symptomService, subscriber and receiverTracker are shared fields that both the command and stop
 * close in the same order.
 */
package com.ibm.esa.impl.wbem.diragent;

import com.ibm.esa.apiservice.IApiProvider;
import com.ibm.esa.impl.wbem.Messages;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.wbem.ICimIndicationReceiver;

import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Filter;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;

public class DirAgentActivator implements IApiProvider, BundleActivator {
    private static final String COPYRIGHT = "(C) Copyright IBM Corp. 2008."; //$NON-NLS-1$
    
    private BundleContext ctx;

    /**
     * ctx must be set first because executeCommand reads the bundle context from this field rather
     * than from a parameter.
     */
    public void start(BundleContext context) throws Exception {
        ctx = context;
        if (logger.isDebugEnabled()) {
            logger.trace(NLS.bind(Messages.diragent_service_start, context.getBundle().getSymbolicName()));
        }
        
        Dictionary result = null;
	try {
            result = executeCommand("diragent.register.cmd", null, null);
        }
        catch (Exception e) {
            logger.error(NLS.bind(Messages.diragent_init_error, context.getBundle().getSymbolicName()));
        }
        // Registration happens only when the command ran and returned false, which happens only
        // when CimSubscribe.init threw. An exception leaves result null, so nothing is registered,
        // and a true result means the trackers are already open.
        if (result != null && result.get("diragent.register.cmd") != null && !Boolean.parseBoolean(result.get("diragent.register.cmd").toString()) ) {
            logger.warn("Register wbem service");
            Hashtable props = new Hashtable();
            props.put("service.vendor", "IBM"); //$NON-NLS-1$ //$NON-NLS-2$
            props.put("service.description", "ESA DirAgent Service");
            props.put("api.supported.commands", "diragent.register.cmd");
            apiProviderReg = context.registerService(IApiProvider.class.getName(), this, props);
        }
    }
 
     /**
      * Returns null for any command other than "diragent.register.cmd". For that command it
      * returns a table mapping the command name to false when CimSubscribe.init throws (nothing
      * else is opened then), or to true once both trackers are open. Exceptions from filter
      * creation propagate to the caller.
      */
     public Dictionary executeCommand(String command, Dictionary args, String locale) throws Exception {
         Hashtable result = new Hashtable();
         BundleContext context = ctx;
         Bundle bundle = context.getBundle();
	  if (command != null && command.equals("diragent.register.cmd")) {
         logger.warn ("execute dir agent cmd");
             try { 
                 CimSubscribe.init (bundle);
             }
             catch (Throwable e ) {
                  result.put(command, new Boolean(false));
                  return result;
             }

            // Create a filter to listen for indication receivers.
            Filter receiverFilter = ctx.createFilter(INDICATION_RECEIVER_FILTER);
            // Kept in a field because ReceiverTracker.addingService later passes it to each new
            // SymptomService.
            targetFilter = ctx.createFilter(TARGET_SYSTEM_FILTER);
            // A repeated command first closes what the earlier one opened, as stop does.
            if (receiverTracker != null) {
                receiverTracker.close();
                receiverTracker = null;
            }
            if (symptomService != null) {
                symptomService.close();
                symptomService = null;
            }
            if (subscriber != null) {
                subscriber.close();
                subscriber = null;
            }
            // ServiceTracker.open calls addingService for receivers already registered, so the
            // subscriber does its CIM subscription for an existing receiver before ReceiverTracker
            // attaches a SymptomService to it.
            subscriber = new IndicationSubscriber(ctx, receiverFilter);
            subscriber.open();
            receiverTracker = new ReceiverTracker(ctx, receiverFilter);
            receiverTracker.open();

            if (logger.isDebugEnabled()) {
                logger.trace(NLS.bind(Messages.plugin_started, bundle.getSymbolicName()));
            }
            result.put(command, new Boolean(true));
            return result;
        }
       return null ;
     }

    /**
     * Closes receiverTracker first: close sets alive to false before its removedService runs, so
     * the SymptomService is closed without the tracker reopening. Then any remaining
     * symptomService, the subscriber (whose removedService unsubscribes) and the IApiProvider
     * registration are closed. Each field is nulled, so a later command or stop finds nothing left
     * to close.
     */
    public void stop(BundleContext context) throws Exception {
        Bundle bundle = context.getBundle();
        if (logger.isDebugEnabled()) {
            logger.trace(NLS.bind(Messages.plugin_stopping, bundle.getSymbolicName()));
        }
        
        if (receiverTracker != null) {
            receiverTracker.close();
            receiverTracker = null;
        }
        if (symptomService != null) {
            symptomService.close();
            symptomService = null;
        }
        if (subscriber != null) {
            subscriber.close();
            subscriber = null;
        }
        if (apiProviderReg != null) {
            apiProviderReg.unregister();
            apiProviderReg = null;
        }

        if (logger.isDebugEnabled()) {
            logger.trace(NLS.bind(Messages.plugin_stopped, bundle.getSymbolicName()));
        }
    }
    
    /**
     * A class for keeping track of receiver registrations.
     */
    private class ReceiverTracker extends ServiceTracker {

        /**
         * True between open and close; removedService restarts the tracker only while it is true.
         */
        private boolean alive;
        
        /**
         * Create a ReceiverTracker which tracks receivers that match the
         * specified filter.
         * 
         * @param context The bundle context to use.
         * @param filter The filter to use.
         */
        public ReceiverTracker(BundleContext context, Filter filter) {
            super(context, filter, null);
        }

        /**
         * @see org.osgi.util.tracker.ServiceTracker#close()
         */
        @Override
        public synchronized void close() {
            alive = false;
            super.close();
        }

        /**
         * @see org.osgi.util.tracker.ServiceTracker#open()
         */
        @Override
        public synchronized void open() {
            alive = true;
            super.open();
        }

        /**
         * @see org.osgi.util.tracker.ServiceTracker#addingService(org.osgi.framework.ServiceReference)
         */
        @Override
        public synchronized Object addingService(ServiceReference reference) {
            // Only the first receiver gets a SymptomService. Returning null tells ServiceTracker
            // not to track later receivers, so their removal triggers no callback here.
            if (symptomService != null) {
                // We're already configured.
                return null;
            }
            ICimIndicationReceiver receiver = (ICimIndicationReceiver)super.addingService(reference);
            symptomService = new SymptomService(context, targetFilter, receiver);
            return receiver;
        }
        
        /**
         * @see ServiceTracker#removedService(ServiceReference, Object)
         */
        @Override
        public synchronized void removedService(ServiceReference reference, Object service) {
            // Losing the tracked receiver closes its SymptomService. The following close and open
            // re-scan the registry, so another matching receiver, if present, gets a fresh
            // SymptomService.
            super.removedService(reference, service);
            if (symptomService != null) {
                symptomService.close();
                symptomService = null;
            }
            if (alive) {
                // Restart the tracker.
                close();
                open();
            }
        }
    };


    
    
    private ServiceRegistration apiProviderReg = null;
   private IndicationSubscriber subscriber;
    private SymptomService symptomService;
    private ServiceTracker receiverTracker;
    private Filter targetFilter;

    /**
     * Matches ICimIndicationReceiver services whose receiver.scheme property equals "http"; both
     * trackers use this filter.
     */
    private static final String INDICATION_RECEIVER_FILTER =
        "(&(objectClass=" + ICimIndicationReceiver.class.getName() + ")(" + "receiver.scheme" + "=" + "http" + "))";

    /**
     * Given to every SymptomService as its target filter: the PrimarySystem running linux or
     * win32.
     */
    private static String TARGET_SYSTEM_FILTER =  "(&(system.id=PrimarySystem)(|(system.os=linux)(system.os=win32)))";
    private static Log logger = LogFactory.getLog(DirAgentActivator.class);
    static final long   serialVersionUID                    = 10000;
 
}
