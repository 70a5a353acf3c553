/*
 * Bundle activator that builds a ListenerConfiguration from the bundle context when the bundle
 * starts, and closes it when the bundle stops so that its factory registration and its receivers
 * are released. The activator's only state is that one configuration reference, which start sets
 * and stop clears.
 */
package com.ibm.esa.impl.wbem.listener;

import com.ibm.esa.impl.wbem.Messages;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Activator for this bundle. Creates the ListenerConfiguration, which provides an
 * IManagedServiceFactory where several receivers may be configured; the receivers
 * in turn provide the ICimIndicationReceiver to add/remove/listen to CIM indications.
 */
public class ListenerActivator implements BundleActivator {

   public void start(BundleContext context) throws Exception {
        Bundle bundle = context.getBundle();
        if (logger.isDebugEnabled()) {
            logger.trace(NLS.bind(Messages.plugin_stopping, bundle.getSymbolicName()));
        }

       // The constructor does all of the setup: it opens the default receiver and registers the
       // managed service factory, so the bundle is already listening before start returns.
       config = new ListenerConfiguration(context);

       if (logger.isDebugEnabled()) {
            logger.trace(NLS.bind(Messages.plugin_started, bundle.getSymbolicName()));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        Bundle bundle = context.getBundle();
        if (logger.isDebugEnabled()) {
            logger.trace(NLS.bind(Messages.plugin_stopping, bundle.getSymbolicName()));
        }

        // The null check covers a start that threw before the configuration was built, and
        // clearing the field keeps a second stop from closing the configuration again.
        if (config != null) {
            config.close();
            config = null;
        }

        if (logger.isDebugEnabled()) {
            logger.trace(NLS.bind(Messages.plugin_stopped, bundle.getSymbolicName()));
        }
    }

    private static Log              logger             = LogFactory.getLog(ListenerActivator.class);
    private ListenerConfiguration config;
    
    private static final String COPYRIGHT = "(C) Copyright Example Vendor 2008.";
	static final long serialVersionUID=10000L;

}
