/*
 * Stores and lists problem entries through a tracked IBeanBuilder service, and registers itself as
 * both the problem reader and a problem listener. The constructor opens the builder tracker before
 * registering, so the tracker exists by the time the registered service is reached through either
 * interface. listProblems rebuilds entries from stored beans and can filter them with an OSGi
 * filter, while problemChanged saves or deletes beans by event type. When no builder is present,
 * listing returns an empty array and changes are not stored.
 */
package com.ibm.esa.transmit.ecc.problems.internal;

import com.ibm.esa.beanbuilder.IBeanBuilder;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.problems.IProblemListener;
import com.ibm.esa.problems.IProblemReader;
import com.ibm.esa.problems.ProblemEvent;
import com.ibm.esa.transmit.ecc.internal.Activator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.Filter;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;

public class ProblemReader implements IProblemReader, IProblemListener {
	private ServiceTracker tracker;
	private ServiceRegistration reg;
	private BundleContext context;

	public ProblemReader() {
		this(Activator.context);
	}

	public ProblemReader(BundleContext context) {
		this.context = context;
		tracker = new ServiceTracker(context, IBeanBuilder.class.getName(), null);
		tracker.open();
		
		register();
	}

	protected void register() {
		Dictionary props = new Hashtable();
		props.put(Constants.SERVICE_VENDOR, "IBM");
		props.put(Constants.SERVICE_DESCRIPTION, "Problem Reader");
		
		// A single registration under both interface names, so the same object serves reads and
		// receives change events.
		reg = context.registerService(new String[] { IProblemReader.class.getName(), IProblemListener.class.getName() }, this, props);
	}
	
	/**
	 * @see com.ibm.esa.problems.IProblemReader#listProblems(java.lang.String)
	 */
	public IProblemEntry[] listProblems(String filter)
			throws InvalidSyntaxException {
		IBeanBuilder builder = getBeanBuilder();
		if (builder == null){
			Activator.logger.warn("no bean builder found. returning emtpy array");
			return new IProblemEntry[0];
		}
		
		String[] ids = builder.getBeanNames();
		
		Filter f = null;
		if (filter != null)
			f = Activator.getBundleContext().createFilter(filter);
		List<IProblemEntry> result = new ArrayList<IProblemEntry>();
		for (String id : ids) {
			try {
				Object obj = builder.buildBean(id);
				// Stored beans of any other type are skipped.
				if(obj instanceof ProblemEntryBean) {
					ProblemEntryBean bean = (ProblemEntryBean) obj;
					ProblemEntryImpl entry = new ProblemEntryImpl();
					entry.setProblemEntryBean(bean);
					if (f == null) {
						result.add(entry);
					} else {
						// A restored entry has no context, so getProperties returns the stored
						// dictionary. A filter such as "(PMRStatus=1)" is therefore matched
						// against the stored Integer.
						if (f.match(entry.getProperties(null))) {
							result.add(entry);
						}
					}
				}
			} catch (IOException e) {
				
				// A failure on one bean is logged and the loop moves on to the next id.
				Activator.logger.warn("Exception on ProblemReader listProblems",e);
			}
		}
		return result.toArray(new IProblemEntry[result.size()]);
	}

	/**
	 * @see com.ibm.esa.problems.IProblemListener#problemChanged(com.ibm.esa.problems.ProblemEvent)
	 */
	public void problemChanged(ProblemEvent event) {
		// The cast assumes the event carries a ProblemEntryImpl; any other entry type throws
		// ClassCastException.
		ProblemEntryImpl entry = (ProblemEntryImpl) event.getProblemEntry();
		IBeanBuilder builder = getBeanBuilder();
		if (builder == null) {
			Activator.logger.warn("no bean builder found. not storing bean");
			return;
		}
		
		// Types 1–4 and 6 save the entry's current properties under its id, type 5 deletes that
		// id, and other types are ignored.
		switch(event.getType()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
			try {
				ProblemEntryBean bean = entry.getProblemEntryBean();
				builder.saveBean(entry.getId(), bean);
			} catch (IOException e) {
				Activator.logger.warn("Exception on ProblemReader problemChanged",e);
			}
			break;
		case 5:
			builder.deleteBean(entry.getId());
			break;
		
		}
	}
	
	public IBeanBuilder getBeanBuilder() {
		// Null when no builder service is currently tracked; both callers check for this.
		return (IBeanBuilder) tracker.getService();
	}

}
