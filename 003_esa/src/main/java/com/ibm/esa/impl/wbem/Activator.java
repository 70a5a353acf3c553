/*
 * Starts and stops this bundle's WBEM components as one unit. start stores the bundle context,
 * then builds the console, the listener and directory-agent activators, the two API providers and
 * an indication consumer check trigger, in that order. stop releases them all. If any step of
 * start throws, stop runs at once to release what was already built, and the exception is rethrown
 * so the framework sees the failure. The context and a lazily looked-up control service sit in
 * static fields, so other classes can reach them through the static getters between start and
 * stop.
 */
package com.ibm.esa.impl.wbem;

import com.ibm.esa.control.IControlService;
import com.ibm.esa.impl.wbem.diragent.DirAgentActivator;
import com.ibm.esa.impl.wbem.listener.ListenerActivator;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.wbem.cimom.IndicationConsumerCheckTrigger;

import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class Activator implements BundleActivator {
    
    private static final String COPYRIGHT = "(C) Copyright IBM Corp. 2008.";
    
    /**
     * Holds the result of the first successful lookup in getControlService; stop resets it to null
     * so a later start looks the service up again.
     */
    private static IControlService  controlService;
    /**
     * Set at the beginning of start and cleared at the end of stop, so getBundleContext returns
     * null outside that window.
     */
    private static BundleContext    context;
    private DirAgentActivator       dirAgentActivator;
    private ListenerActivator       httpActivator;
    private IndicationConsumerCheckTrigger indicationConsumerCheckTrigger;

    private Console                 console;
    private CIMOMApiProvider        cimomApiProvider;
    private DirAgentApiProvider     dirAgentApiProvider; 

    @Override
    public void start(BundleContext context) throws Exception {
        // Stored before any component is built, so getBundleContext and getControlService already
        // work while the constructors below run.
        Activator.context = context;
        Bundle bundle = context.getBundle();
        if (logger.isDebugEnabled()) {
            logger.trace(NLS.bind(Messages.plugin_starting,bundle.getSymbolicName()));
        }

        try {
            console = new Console(context);
            httpActivator = new ListenerActivator();
            httpActivator.start(context);
            
            dirAgentActivator = new DirAgentActivator();
            dirAgentActivator.start(context);

            cimomApiProvider = new CIMOMApiProvider(context);
            dirAgentApiProvider = new DirAgentApiProvider(context);

            indicationConsumerCheckTrigger = new IndicationConsumerCheckTrigger();
        } catch (Exception e) {
            logger.error(NLS.bind(Messages.plugin_start_error,new Object[]{bundle.getSymbolicName(),e}),e);
            // Every field is null-checked in stop, so this call only tears down the parts created
            // before the failure.
            stop(context);
            throw e;
        }  
        if (logger.isDebugEnabled()) {
            logger.trace(NLS.bind(Messages.plugin_started,bundle.getSymbolicName()));
        }
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        Bundle bundle = context.getBundle();
        if (logger.isDebugEnabled()) {
            logger.trace(NLS.bind(Messages.plugin_stopping,bundle.getSymbolicName()));
        }
        try {
            // The two activators are stopped in the reverse of their start order. Each field is
            // nulled after release, so a second stop call skips parts that are already gone.
            if (dirAgentActivator != null) {
                dirAgentActivator.stop(context);
                dirAgentActivator = null;
            }
            if (httpActivator != null) {
                httpActivator.stop(context);
                httpActivator = null; 
            }
    
            if (console != null) { 
                console.close();
                console = null;
            }
    
            if (cimomApiProvider != null) { 
                cimomApiProvider.close();
                cimomApiProvider = null;
            }
    
            if (dirAgentApiProvider != null) { 
                dirAgentApiProvider.close();
                dirAgentApiProvider = null;
            }
    
            if (indicationConsumerCheckTrigger != null) { 
                indicationConsumerCheckTrigger.cancel();
                indicationConsumerCheckTrigger = null;
            }
        } catch (Exception e) {
            logger.error(NLS.bind(Messages.plugin_stop_error,new Object[]{bundle.getSymbolicName(),e}),e);
        }  
        if (logger.isDebugEnabled()) {
            logger.trace(NLS.bind(Messages.plugin_stopped,bundle.getSymbolicName()));
        }
        // Reached even when teardown threw, because the catch above swallows the exception; the
        // getters then stop handing out objects from a stopped bundle.
        Activator.context = null;
        controlService = null;
    }

    public static BundleContext getBundleContext() {
        return context;
    }

    public static IControlService getControlService() {
        // A null result is not remembered, so while no service is registered every call repeats
        // the lookup.
        if (controlService != null) {
            return controlService;
        }
        // Before start or after stop, context is null; the lookup then throws
        // NullPointerException, which is caught and turned into a null result.
        try {
            ServiceReference sr = context.getServiceReference(IControlService.class.getName());
            controlService = (IControlService)(sr != null? context.getService(sr): null);
            return controlService;
        } catch (Exception e) {
            return null;
        }
    }
    
    private static Log logger = LogFactory.getLog(Activator.class);

    static final long serialVersionUID = 10000L;
    
}
