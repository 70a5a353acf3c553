package com.ibm.esa.internal.symptom;

import com.ibm.esa.analyze.symptom.ISymptomFilter;
import com.ibm.esa.analyze.symptom.ISymptomReporter;
import com.ibm.esa.comm.IIBMCommunicator;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.symptom.Symptom;

import java.util.Arrays;
import java.util.Collections;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The symptom reporter: runs each reported symptom through the registered ISymptomFilter services,
 * highest service.ranking first (equal rankings: the first registered first). Each filter gets
 * what the one before returned; a null ends the chain. A symptom that passes every filter goes to
 * the communicator.
 */
public class SymptomReporter implements ISymptomReporter {

	private static final Log logger = LogFactory.getLog(SymptomReporter.class);

	private final BundleContext context;
	private final ServiceTracker communicatorTracker;
	private ServiceRegistration registration;

	public SymptomReporter(BundleContext context) {
		this.context = context;
		this.communicatorTracker = new ServiceTracker(context, IIBMCommunicator.class.getName(), null);
	}

	public void start() {
		communicatorTracker.open();
		registration = context.registerService(ISymptomReporter.class.getName(), this, null);
	}

	public void stop() {
		if (registration != null) {
			registration.unregister();
			registration = null;
		}
		communicatorTracker.close();
	}

	public void reportSymptom(Symptom symptom) {
		if (symptom == null) {
			return;
		}
		logger.info("Symptom reported: " + symptom);
		Symptom current = symptom;
		ServiceReference[] refs = getFilters();
		for (int i = 0; i < refs.length && current != null; i++) {
			ISymptomFilter filter = (ISymptomFilter) context.getService(refs[i]);
			if (filter == null) {
				continue;
			}
			try {
				if (filter.isClosed()) {
					continue;
				}
				current = filter.filterSymptom(current);
				if (current == null) {
					logger.info("Symptom stopped by " + filter.getClass().getName() + ": " + symptom);
				}
			} catch (RuntimeException e) {
				logger.error("Symptom filter " + filter.getClass().getName() + " failed", e);
			} finally {
				context.ungetService(refs[i]);
			}
		}
		if (current == null) {
			return;
		}
		IIBMCommunicator communicator = (IIBMCommunicator) communicatorTracker.getService();
		if (communicator == null) {
			logger.warn("No communicator to submit the symptom to: " + current);
			return;
		}
		communicator.submitSymptom(current);
	}

	/**
	 * The filters in the order they run.
	 */
	ServiceReference[] getFilters() {
		ServiceReference[] refs = null;
		try {
			refs = context.getServiceReferences(ISymptomFilter.class.getName(), null);
		} catch (InvalidSyntaxException e) {
			// no filter given
		}
		if (refs == null) {
			return new ServiceReference[0];
		}
		// ServiceReference orders by ranking, then by registration: the greatest comes first
		Arrays.sort(refs, Collections.reverseOrder());
		return refs;
	}
}
