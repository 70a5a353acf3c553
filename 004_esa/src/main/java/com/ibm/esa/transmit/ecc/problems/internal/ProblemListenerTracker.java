/*
 * Keeps a live set of IProblemListener services from the OSGi registry and forwards problem events
 * to each of them. The service tracker is opened in the constructor, so Activator.context must
 * already be set. Its customizer adds each arriving service and removes and releases each
 * departing one. The copy-on-write set lets sendEvent iterate while services come and go.
 */
package com.ibm.esa.transmit.ecc.problems.internal;

import com.ibm.esa.problems.IProblemListener;
import com.ibm.esa.problems.ProblemEvent;
import com.ibm.esa.transmit.ecc.internal.Activator;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class ProblemListenerTracker {
	public ProblemListenerTracker() {
		// Field initializers run before this body, so the tracker already exists here even though
		// it is declared further down.
		problemListenerTkr.open();		
	}
	/**
	 * Returns a new empty table on every call.
	 */
	public Hashtable getProblems() {
		return new Hashtable();
	}
	public void sendEvent(ProblemEvent evt) {
		Iterator itr = listeners.iterator();
		while (itr.hasNext()) {
			// Any Throwable from one listener is swallowed, so the remaining listeners still get
			// the event.
			try {
				IProblemListener listener = (IProblemListener) itr.next();
				listener.problemChanged(evt);
			} catch (Throwable e){}
		}
	}
	/**
	 * Closing releases every tracked service; the null check makes repeated calls harmless.
	 */
	public void stop() {
		if (problemListenerTkr != null) {
			problemListenerTkr.close();
			problemListenerTkr = null;
		}
	}
	private Set listeners = new CopyOnWriteArraySet();
	private ServiceTracker problemListenerTkr = new ServiceTracker(Activator.context,IProblemListener.class.getName(),new ServiceTrackerCustomizer() {
		public Object addingService(ServiceReference ref) {
			Object service = Activator.context.getService(ref);
			if (service != null) {
				listeners.add(service);
			}
			return service;
		}

		public void modifiedService(ServiceReference ref, Object obj) {
		}

		public void removedService(ServiceReference ref, Object obj) {
			listeners.remove(obj);
			Activator.context.ungetService(ref);
		}

		
	});
}
