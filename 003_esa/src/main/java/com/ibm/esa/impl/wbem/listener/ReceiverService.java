/*
 * Per-bundle view of a ListenerReceiver: a consuming bundle adds and removes its own
 * IndicationListener objects here, and the receiver calls indicationOccured to fan each indication
 * out to them. The listener set is a synchronized set shared by the consumer's calls and the
 * receiver's delivery. close empties the set and detaches the receiver and bundle once the bundle
 * releases the service.
 */
package com.ibm.esa.impl.wbem.listener;

import com.ibm.esa.impl.wbem.Messages;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.wbem.ICimIndicationReceiver;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.sentrysoftware.wbem.javax.cim.CIMInstance;
import org.sentrysoftware.wbem.javax.wbem.listener.IndicationListener;

import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

/**
 * Actual service implementation for ICimIndicationReceiver
 */
public class ReceiverService implements ICimIndicationReceiver {

    public ReceiverService(ListenerReceiver receiver, Bundle bundle) {
        this.receiver = receiver;
        this.bundle = bundle;
    }

    /**
        * Drops all listeners and detaches this service from its receiver.
        */
    protected void close() {
        // Once receiver is null, addListener ignores new listeners, so the set stays empty after
        // close.
        listeners.clear();
        receiver = null;
        bundle = null;
    }

    /*
    * (non-Javadoc)
    *
    * @see com.ibm.esa.wbem.ICimIndicationReceiver#addListener(javax.wbem.listener.IndicationListener)
    */
    @Override
    public void addListener(IndicationListener listener) {
        if (logger.isDebugEnabled()) {
                logger.debug(NLS.bind(Messages.receiver_add_listener,listener));
        }
        ListenerReceiver tempReceiver = receiver;
        // Reading the field once into a local means a concurrent close cannot null it between the
        // check and the add. Listeners offered to a closed or no longer alive receiver are
        // silently dropped.
        if (tempReceiver!= null && tempReceiver.alive) {
            listeners.add(listener);
        }
    }

    /*
    * (non-Javadoc)
    *
    * @see com.ibm.esa.wbem.ICimIndicationReceiver#removeListener(javax.wbem.listener.IndicationListener)
    */
    @Override
    public void removeListener(IndicationListener listener) {
        if (logger.isDebugEnabled()) {
            logger.debug(NLS.bind(Messages.receiver_remove_listener,listener));
        }

        // Removal is accepted even after close; removing an absent listener does nothing.
        listeners.remove(listener);
    }

    /**
        * Delivers the indication to every registered listener; a failing listener does not stop delivery to the others.
        */
    protected void indicationOccured(String id, CIMInstance instance) {

        if (logger.isDebugEnabled()) {
            Object[] args = {id, new Integer(listeners.size()), bundle.getSymbolicName()};
            logger.debug(NLS.bind(Messages.receiver_delivering_indication,args));
        }

        Set temp;
        // Copying a synchronized set still needs its lock, because the copy iterates it.
        // Delivering from the copy lets listeners add or remove themselves during the callback.
        synchronized (listeners) {
            temp = new HashSet(listeners);
        }
        for (Iterator iter = temp.iterator(); iter.hasNext();) {
            IndicationListener listener = (IndicationListener) iter.next();
            try {
                listener.indicationOccured(id, instance);
            } catch (Throwable e) {
                Object[] args = {id, listener, e};
                logger.warn(NLS.bind(Messages.receiver_delivering_indication_error,args), e);
            }
        }
    }

    private ListenerReceiver receiver;
    private Bundle bundle;
    private Set              listeners = Collections.synchronizedSet(new HashSet());
    private static Log logger = LogFactory.getLog(ListenerReceiver.class);
	
	private static final String COPYRIGHT = "(C) Copyright Example Vendor 2008.";
	static final long serialVersionUID=10000L;

}
