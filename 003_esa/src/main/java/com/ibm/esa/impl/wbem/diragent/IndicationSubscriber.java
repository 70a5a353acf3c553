/*
 * Tracks http indication-receiver services and keeps at most one of them. For the first receiver
 * with a positive integer receiver.port it calls CimSubscribe.subscribe with that port, and when
 * the tracked receiver is removed it calls CimSubscribe.unsubscribe. receiver and port hold the
 * current subscription, and close clears them. While alive, removedService restarts the tracker so
 * another registered receiver can be picked up, and modifiedService turns a property change on the
 * current port into a removal.
 */
package com.ibm.esa.impl.wbem.diragent;

import com.ibm.esa.impl.wbem.Messages;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.wbem.ICimIndicationReceiver;

import org.eclipse.osgi.util.NLS;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Filter;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

public class IndicationSubscriber extends ServiceTracker {
    private static final String COPYRIGHT = "(C) Copyright IBM Corp. 2008."; //$NON-NLS-1$
    /**
     * Non-null once a receiver is tracked; addingService then refuses every further receiver.
     */
    private ICimIndicationReceiver receiver;
    private int port;
    private boolean alive;
   public IndicationSubscriber(BundleContext context, Filter filter) {
        super(context, filter, null);
    }

    @Override
    public synchronized void close() {
        alive = false;
        super.close();
        receiver = null;
        port = 0;
    }

    @Override
    public synchronized void open() {
        alive = true;
        super.open();
    }

    @Override
    public synchronized Object addingService(ServiceReference reference) {
        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.subscriber_adding_receiver, reference));
        }
        if (receiver != null) {
            if (logger.isDebugEnabled()) {
                logger.debug(Messages.subscriber_receiver_present);
            }
            // We already have an http receiver.  ignore the specified receiver.
            return null;
        }
        // Only an Integer property counts. A missing property, a String such as "5988", or a zero
        // or negative value all give port ≤ 0, and the service is left untracked.
        port = getInt(reference.getProperty("receiver.port"), 0);
        if (port <= 0) {
            if (logger.isDebugEnabled()) {
                logger.debug(NLS.bind(Messages.subscriber_bad_port, new Integer(port)));
            }
            // Our port must specify a valid port number.
            return null;
        }
        // get the receiver and register it with CIM.
        receiver = (ICimIndicationReceiver)super.addingService(reference);
        // A failed subscription is only logged; the receiver stays tracked, so removedService will
        // still call unsubscribe later.
        if (!CimSubscribe.subscribe(port)) {
            logger.warn(NLS.bind(Messages.subscriber_subscribe_failed, new Integer(port)));
        }
        return receiver;
    }
    
    /**
     * When the tracked receiver's receiver.port still equals the stored port, remove() drops it,
     * which runs removedService. While alive, the restart then re-adds it with its current
     * properties. A different port leaves it tracked unchanged.
     */
    public synchronized void modifiedService(ServiceReference reference, Object service) {
        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.subscriber_modifying_receiver, reference));
        }
        int newPort = getInt(reference.getProperty("receiver.port"), 0);
        if (port == newPort) {
            // It's our receiver (HTTP) but the properties might have changed.  This is
            // essentially the same thing as removing it and reregistered it so call remove.
            remove(reference);
        }
    }
    
    @Override
    public synchronized void removedService(ServiceReference reference, Object service) {
        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.subscriber_removing_receiver, reference));
        }
        // Unsubscribes before the tracker drops the service. The restart's close resets receiver
        // to null and port to 0 before open re-scans.
        CimSubscribe.unsubscribe();
        super.removedService(reference, service);
        if (alive) {
            // Restart the tracker.
            close();
            open();
        }
    }
    
    /**
     * Returns defaultVal for null or any non-Integer value; strings are not parsed.
     */
    private static int getInt(Object o, int defaultVal) {
        if (o instanceof Integer) {
            Integer i = (Integer)o;
            return i.intValue();
        }
        return defaultVal;
    }

    private static Log logger = LogFactory.getLog(DirAgentActivator.class);

    static final long   serialVersionUID                    = 10000;

}
