/*
 * Delivers one ProblemEvent to every IProblemListener service registered in the bundle context
 * that Activator holds. Each listener is fetched, called and then released in turn. A listener
 * that throws is logged and skipped, so the remaining listeners still receive the event.
 */
package com.ibm.esa.transmit.ecc.problems.utils;

import com.ibm.esa.problems.IProblemListener;
import com.ibm.esa.problems.ProblemEvent;
import com.ibm.esa.transmit.ecc.internal.Activator;

import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class ProblemEventHelper {

	public static void sendProblemEvent(ProblemEvent event) {
		
		try {
			// A null filter selects every service registered under the interface name.
			// getAllServiceReferences also returns services whose class may not match this
			// bundle's copy, so a failed cast lands in the inner catch.
			ServiceReference serviceReferences[] = Activator.context.getAllServiceReferences(IProblemListener.class.getName(), null);
			for(ServiceReference serviceReference: serviceReferences){
				try {
					IProblemListener listenerService = 
								(IProblemListener)Activator.context.getService(serviceReference);
					listenerService.problemChanged(event);
				} catch(Exception e){
					Activator.logger.warn("Exception on ProblemEventHelper sendProblemEvent",e);
				} finally {
					// Runs in finally so the usage count taken by getService is released even when
					// the cast or the listener call throws.
					Activator.context.ungetService(serviceReference);
				}
			}
		} catch (InvalidSyntaxException e) {
			Activator.logger.warn("Exception on ProblemEventHelper sendProblemEvent",e);
		} catch (RuntimeException e) {
			Activator.logger.warn("Exception on ProblemEventHelper sendProblemEvent",e);
		}
	}
}
