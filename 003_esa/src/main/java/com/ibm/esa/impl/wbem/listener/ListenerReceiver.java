/*
 * Owns one WBEM listener port for CIM indications and offers it to other bundles as an
 * ICimIndicationReceiver service through the ServiceFactory mechanism. setProperties runs from the
 * constructor and on every configuration update; it opens the port and registers or updates the
 * service. Each bundle that obtains the service gets its own ReceiverService, kept in the services
 * set. The WBEM listener calls indicationOccured on this object, which forwards each indication to
 * every ReceiverService. close clears the alive flag, frees the port and unregisters the service,
 * after which setProperties and incoming indications are ignored.
 */
package com.ibm.esa.impl.wbem.listener;

import com.ibm.esa.impl.wbem.Messages;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.wbem.ICimIndicationReceiver;

import java.io.IOException;
import java.util.Collection;
import java.util.Dictionary;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.sentrysoftware.wbem.javax.cim.CIMInstance;
import org.sentrysoftware.wbem.javax.wbem.listener.IndicationListener;
import org.sentrysoftware.wbem.javax.wbem.listener.WBEMListener;
import org.sentrysoftware.wbem.javax.wbem.listener.WBEMListenerFactory;

import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceRegistration;

/**
 * This is the Listener that will start listening in a port and will work with all ICimIndicationReceiver services.
 */
public class ListenerReceiver implements ServiceFactory, IndicationListener {

    public ListenerReceiver(BundleContext context, Dictionary properties) throws IOException {
        this.context = context;
        alive = true;
        // alive must be set before this call, otherwise setProperties returns without opening the
        // port or registering anything.
        setProperties(properties);
    }

    /**
     * Unregister the underlying service and close the port
     */
    synchronized public void close() {
        alive = false;

        closePort(port);
        listener = null;
        if (registration != null) {
            registration.unregister();
            registration = null;
        }
    }

    /*
    * (non-Javadoc)
    *
    * @see org.osgi.framework.ServiceFactory#getService(org.osgi.framework.Bundle,
    *      org.osgi.framework.ServiceRegistration)
    */
    public Object getService(Bundle bundle, ServiceRegistration reg) {
        // Each requesting bundle gets a separate ReceiverService, so its listeners are kept apart
        // from those of other bundles and can be dropped when that bundle releases the service.
        ReceiverService listener = new ReceiverService(this, bundle);
        synchronized (this) {
            services.add(listener);
        }
        return listener;
    }

    /*
    * (non-Javadoc)
    *
    * @see org.osgi.framework.ServiceFactory#ungetService(org.osgi.framework.Bundle,
    *      org.osgi.framework.ServiceRegistration, java.lang.Object)
    */
    public void ungetService(Bundle bundle, ServiceRegistration reg, Object service) {
        ReceiverService listener = (ReceiverService) service;
        synchronized (this) {
            services.remove(listener);
        }

        // The service is already out of the set, so snapshots taken after this point no longer
        // hand it indications.
        listener.close();
    }

    /**
         * Set the configuration properties.
         *
         * @param properties
         *            The new properties
         * @throws IOException
         */
    synchronized public void setProperties(Dictionary properties)
                throws IOException {

        if (logger.isDebugEnabled()) {
            logger.debug(Messages.receiver_updating);
        }

        // port starts at -1, so the first call always takes the open branch below.
        int oldPort = this.port;
        String oldScheme = this.scheme;

        if (!alive) {
            if (logger.isDebugEnabled()) {
                logger.debug(Messages.receiver_unregistered_exception);
            }
            return;
        }

        // The casts assume ListenerConfiguration has already put an Integer port and a String
        // scheme in the dictionary; a dictionary without a port fails here.
        int newPort      = ((Integer) properties.get("receiver.port")).intValue(); // validated by ListenerConfiguration //$NON-NLS-1$
        String newScheme = (String)   properties.get("receiver.scheme"); // validated by ListenerConfiguration //$NON-NLS-1$

        // check if we need to update registration
        if (newPort == oldPort && newScheme.equals(oldScheme)) {
            // nop
        } else {
            // open the port
            newPort = openPort(newPort, newScheme);
            // close old port
            closePort(oldPort);
        }
        // The new port is opened before the old one is closed, and these fields are set only after
        // both steps. If openPort throws, the receiver keeps its previous port, scheme and
        // registration. The stored port is the one the WBEM listener reported, and closePort later
        // uses it.
        this.port   = newPort;
        this.scheme = newScheme;

        // The dictionary itself becomes the service properties, so consumers can filter on
        // receiver.port and receiver.scheme. Later updates change the properties of the same
        // registration instead of registering again.
        if (registration == null) {
            registration = context.registerService(ICimIndicationReceiver.class.getName(),
                                                   this, properties);
        } else {
            registration.setProperties(properties);
        }

        if (logger.isDebugEnabled()) {
            logger.debug(Messages.receiver_updated);
        }
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public void indicationOccured(String pathName, CIMInstance instance) {

        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.receiver_indication_occurred, pathName, instance));
        }
        if (!alive) {
            if (logger.isDebugEnabled()) {
                logger.debug(Messages.receiver_unregistered_exception);
            }
            return;
        }

        Collection copy = null;
        synchronized (this) {
            // The snapshot is taken under the lock so that delivery runs without holding it,
            // letting getService and ungetService proceed while listeners run.
            copy = new HashSet(services);
        }

        for (Iterator iter = copy.iterator(); iter.hasNext();) {
            ReceiverService service = (ReceiverService) iter.next();
            service.indicationOccured(pathName, instance);
        }
    }

    /**
    * Starts listening on the given port with the given scheme.
    *
    * @return the port actually used by the WBEM listener
    * @throws IOException
    */
    private int openPort(int port, String scheme) throws IOException {

        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.receiver_starting,new Integer(port), scheme));
        }

        // Created on first open and reused for later port changes.
        if (listener == null) {
            listener = WBEMListenerFactory.getListener("CIM-XML"); //$NON-NLS-1$
        }

        scheme = getWBEMScheme(scheme);

        try {
            // The listener may report a different port than the one requested, and its returned
            // value is what this method hands back.
            port = listener.addListener(this, port, scheme);
        } catch (IOException e) {
            Object[] args = {new Integer(port), scheme, e};
            logger.error(NLS.bind(Messages.receiver_starting_error,args), e);
            throw e;
        }

        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.receiver_started,new Integer(port), scheme));
        }
        return port;
    }

    /**
        * Stops listening on the given port.
        */
    private void closePort(int port) {

        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.receiver_stopping,new Integer(port)));
        }

        if (listener != null) {
            // Does nothing when no listener has been created yet.
            listener.removeListener(port);
        }

        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.receiver_stopped,new Integer(port)));
        }
    }

    /**
        * Maps the configured scheme to the protocol name expected by the WBEM listener.
        */
    private String getWBEMScheme(String scheme) {
        // Any value other than http or https passes through unchanged; ListenerConfiguration only
        // lets those two through.
        if ("http".equals(scheme)) { //$NON-NLS-1$
            scheme = "HTTP"; //$NON-NLS-1$
        } else if ("https".equals(scheme)) { //$NON-NLS-1$
            scheme = "HTTPS"; //$NON-NLS-1$
        }

        return scheme;
    }

    protected BundleContext context;
    private ServiceRegistration registration;

    private int port = -1;
    private String scheme;
    protected boolean alive;
    private WBEMListener listener;
    /**
     * The live ReceiverService objects, one per bundle using the service; guarded by this object's
     * monitor.
     */
    private Set services = new HashSet();

    private static Log logger = LogFactory.getLog(ListenerReceiver.class);
	
	static final long serialVersionUID=10000L;

}
