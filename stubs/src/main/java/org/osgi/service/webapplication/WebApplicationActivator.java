/*
 * Stand-in for the management server's web application activator, the base of a plug-in's
 * activator whose bundle holds console pages. Starting it serves the bundle's pages in the web
 * console (com.ibm.usmi.console.web.ConsoleWebServer) and, once the bundle has started, starts the
 * status categories it contributes; stopping it stops the console.
 */
package org.osgi.service.webapplication;

import com.ibm.usmi.console.web.ConsoleExtensions;
import com.ibm.usmi.console.web.ConsoleWebServer;

import org.osgi.framework.Bundle;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;
import org.osgi.framework.wiring.BundleWiring;

public abstract class WebApplicationActivator implements BundleActivator {

    public void start(BundleContext context) throws Exception {
        ClassLoader loader = context.getBundle().adapt(BundleWiring.class).getClassLoader();
        ConsoleWebServer.start(loader);
        final Bundle bundle = context.getBundle();
        context.addBundleListener(new BundleListener() {
            public void bundleChanged(BundleEvent event) {
                if (event.getBundle() == bundle && event.getType() == BundleEvent.STARTED) {
                    try {
                        ConsoleExtensions.startStatusCategories(loader);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void stop(BundleContext context) throws Exception {
        ConsoleWebServer.stop();
    }
}
