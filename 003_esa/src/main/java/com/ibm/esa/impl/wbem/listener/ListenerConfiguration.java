/*
 * Keeps the CIM indication receivers for this bundle, one per configuration pid, and is driven
 * through the managed service factory that the constructor registers. updated validates a pid's
 * port and scheme, writes the normalised values back into the dictionary, and creates or
 * reconfigures that pid's ListenerReceiver; deleted closes the receiver and drops it. A default
 * receiver on DEFAULT_PORT with DEFAULT_SCHEME stands in only while the map is empty: it is closed
 * when the first configured receiver is added, and rebuilt when the last one goes or when a first
 * one fails. The alive flag is cleared by close, after which updated and deleted do nothing.
 */
package com.ibm.esa.impl.wbem.listener;

import com.ibm.esa.config.IManagedServiceFactory;
import com.ibm.esa.impl.wbem.Messages;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import java.util.Collection;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.osgi.util.NLS;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.cm.ConfigurationException;

/**
 *
 * The Receiver configuration. Receiver service may be configured to listen incoming CIM indications from various connections in different Ports.
 */
public class ListenerConfiguration implements IManagedServiceFactory {

    /**
     * Order matters here: the default receiver exists before the factory is registered, so a
     * configuration delivered through that registration finds a default receiver to close.
     */
    public ListenerConfiguration(BundleContext context){
        this.context = context;
        alive = true;
        receivers = new HashMap();
        createDefaultReceiver();
        factory = registerManagedServiceFactory();
    }

    /**
     * Unregister the services
     */
    synchronized public void close() {
        // Cleared first so that updated or deleted calls arriving during shutdown return early
        // instead of building new receivers.
        alive = false;

        // unregister factory
        if (factory != null) {
            factory.unregister();
            factory = null;
        }

        // close receivers
        ListenerReceiver[] receivers = getReceivers();
        // Each receiver comes from a snapshot array, so closing them does not iterate the live
        // map; the map entries themselves stay in place.
        for (int i = 0; i < receivers.length; i++) {
            receivers[i].close();
        }

        closeDefaultReceiever();
    }

    /**
     * Register the ManagedServiceFactory with PID RECEIVERFACTORY_PID
     * @return The service registration
     */
    private ServiceRegistration registerManagedServiceFactory() {

        // register service
        Hashtable props = new Hashtable(5);
        props.put(Constants.SERVICE_VENDOR, "Example Vendor"); //$NON-NLS-1$
        props.put(Constants.SERVICE_DESCRIPTION, Messages.receiver_service_description);
        // Configurations must target RECEIVERFACTORY_PID to reach updated and deleted on this
        // object.
        props.put(Constants.SERVICE_PID, RECEIVERFACTORY_PID);
        return context.registerService(IManagedServiceFactory.class.getName(),
                                       this, props);
    }

    /* (non-Javadoc)
     * @see com.ibm.esa.config.IManagedServiceFactory#deleted(java.lang.String)
     */
    public void deleted(String pid) {
        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.receiver_deleting,pid));
        }
        // Once closed, nothing is removed or rebuilt.
        if (!alive) return;

        ListenerReceiver receiver = null;
        synchronized (receivers) {
            // An unknown pid removes nothing, but the empty-map check below still runs, so a
            // missing default receiver is rebuilt whenever no configured receiver remains.
            receiver = (ListenerReceiver) receivers.remove(pid);
            if (receiver != null)
                receiver.close();

            if (receivers.isEmpty() && defaultReceiver == null) {
                createDefaultReceiver();
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.receiver_deleted,pid));
        }
    }

    public String getName() {
        return Messages.receiver_service_description;
    }

    /* (non-Javadoc)
     * @see com.ibm.esa.config.IManagedServiceFactory#updated(java.lang.String, java.util.Dictionary)
     */
    public void updated(String pid, Dictionary properties)
                    throws ConfigurationException {

        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.receiver_updating, pid, properties));
        }
        if (!alive) return;

        // The port is required and must be an Integer in 0..65535; the scheme is optional and
        // falls back to http. For example, a dictionary holding only receiver.port 5991 yields
        // port 5991 with scheme http, while a Long 5991 or an Integer 70000 is rejected.
        Integer port   = null;
        String  scheme = "http"; //$NON-NLS-1$

        String key = "receiver.port"; //$NON-NLS-1$
        Object obj = properties.get(key);
        if (obj != null) {
            if (!(obj instanceof Integer)) {
                throw new ConfigurationException(key, Messages.not_a_integer);
            }
            port = (Integer) obj;
            int i = port.intValue();
            if (i < 0 || i > 65535) {
                throw new ConfigurationException(key, Messages.receiver_port_not_valid);
            }
        }

        // the port is required in the user configuration
        if (port == null) {
            throw new ConfigurationException(key, Messages.receiver_error_missing_port);
        }

        key = "receiver.scheme"; //$NON-NLS-1$
        obj = properties.get(key);
        if (obj != null) {
            if (!(obj instanceof String)) {
                throw new ConfigurationException(key, Messages.not_a_string);
            }
            scheme = (String) obj;
            if (!(scheme.equals("http") || scheme.equals("https")))
                throw new ConfigurationException(key, Messages.receiver_scheme_not_valid);
        }

        // impose current values
        properties.put("receiver.port", port); //$NON-NLS-1$
        // The validated port and scheme are written back together with vendor, description and
        // pid, so the dictionary handed to the receiver always carries both keys; ListenerReceiver
        // reads them with unchecked casts.
        properties.put("receiver.scheme", scheme); //$NON-NLS-1$
        properties.put(Constants.SERVICE_VENDOR, "Example Vendor"); //$NON-NLS-1$
        properties.put(Constants.SERVICE_DESCRIPTION, Messages.receiver_service_description);
        properties.put(Constants.SERVICE_PID, pid);

        synchronized (receivers) {

            // close the default receiver stuff
            if (receivers.isEmpty()) {
                // The default receiver is closed only while no configured receiver exists yet. It
                // is closed before the new receiver is built, so the default port is released
                // before the configured one is opened.
                closeDefaultReceiever();
            }

            // A known pid is reconfigured in place through setProperties; an unknown pid gets a
            // new receiver, which is put in the map only after it was built without error.
            ListenerReceiver receiver = (ListenerReceiver) receivers.get(pid);
            try {
                if (receiver == null) {
                    receiver = new ListenerReceiver(context, properties);
                    receivers.put(pid, receiver);
                } else {
                    receiver.setProperties(properties);
                }
            } catch (Exception e) {
                 // If the very first receiver fails, the default receiver closed above is rebuilt
                 // so the bundle keeps listening. A failure on an existing pid leaves the map
                 // non-empty and the default receiver absent. The cause is reported with a null
                 // property name.
                 if (receivers.isEmpty() && defaultReceiver == null) {
                     createDefaultReceiver();
                 }
                 throw new ConfigurationException(null, e.getMessage());
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.receiver_updated,pid));
        }
    }

    /**
     * Get the receivers that are currently defined.
     * @return Array of receivers, may be 0 length array but never null.
     */
    public ListenerReceiver[] getReceivers() {
        Collection values = null;
        // The copy is made under the map lock, so callers can iterate the array while other
        // threads change the map; an empty map gives a zero-length array.
        synchronized (receivers) {
            values = receivers.values();
            return (ListenerReceiver[]) values.toArray(new ListenerReceiver[values.size()]);
        }
    }

    /**
        * Creates the default receiver if no configuration was
        * found.
        */
    private void createDefaultReceiver() {
        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.receiver_creating_default_receiver,
                                       new Integer(DEFAULT_PORT), DEFAULT_SCHEME));
        }
        // Unlike the dictionaries completed in updated, this one carries no service pid.
        Hashtable props = new Hashtable(5);
        props.put(Constants.SERVICE_VENDOR, "Example Vendor"); //$NON-NLS-1$
        props.put(Constants.SERVICE_DESCRIPTION, Messages.receiver_service_description);
        props.put("receiver.port", new Integer(DEFAULT_PORT)); //$NON-NLS-1$
        props.put("receiver.scheme", DEFAULT_SCHEME); //$NON-NLS-1$
        // A failure here is only logged; defaultReceiver then stays null, and later empty-map
        // checks in deleted and updated try again.
        try {
            defaultReceiver = new ListenerReceiver(context, props);
        } catch (Exception e) {
            Object[] args = {new Integer(DEFAULT_PORT), DEFAULT_SCHEME, e};
            logger.error(NLS.bind(Messages.receiver_creating_default_receiver, args), e);
        }
    }

    /**
    * Closes the default receiver if necessary.
    */
    private void closeDefaultReceiever() {
        if (defaultReceiver != null) {
            defaultReceiver.close();
            defaultReceiver = null;
        }
    }

    /**
     * These defaults are public and not final, so createDefaultReceiver uses whatever values they
     * hold at the moment it runs.
     */
    public static String DEFAULT_SCHEME = "http";  //$NON-NLS-1$
    public static int DEFAULT_PORT = 5990;
    public static final String DEFAULT_RECEIVER_PID = "com.ibm.esa.wbem.DefaultHttpCimIndicationReceiver"; //$NON-NLS-1$
    public static final String RECEIVERFACTORY_PID   = "com.ibm.esa.wbem.HttpCimIndicationReceiverFactory"; //$NON-NLS-1$
    protected final BundleContext context;

    private boolean alive;
    private ServiceRegistration factory;
    /**
     * Guarded by its own monitor in deleted, updated and getReceivers, while close synchronizes on
     * this object instead.
     */
    private Map receivers; // key-ReceiverPid, value-ListenerReceiver
    private ListenerReceiver defaultReceiver;

    private static Log logger = LogFactory.getLog(ListenerConfiguration.class);
    
	private static final String COPYRIGHT = "(C) Copyright Example Vendor 2008.";
	static final long serialVersionUID=10000L;
}
