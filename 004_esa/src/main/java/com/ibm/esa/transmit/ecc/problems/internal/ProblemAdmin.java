/*
 * Implements problem administration over locally stored problem records and publishes itself as
 * the IProblemAdmin OSGi service. Records are found through a tracked IProblemReader with a
 * ProblemID filter, and the first match is used. close and update send requests through the
 * registered communicator; refresh re-reads the remote problem report and copies its state into
 * the record's properties; remove deletes through a tracked bean builder. The reader tracker's
 * callbacks tie the IProblemAdmin registration to a reader being present.
 */
package com.ibm.esa.transmit.ecc.problems.internal;

import com.ibm.ecc.common.CredentialHandle;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ProfileContext;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.ClientObjectNotFound;
import com.ibm.ecc.protocol.problemreport.ServiceProviderReport;
import com.ibm.esa.beanbuilder.IBeanBuilder;
import com.ibm.esa.comm.IIBMCommunicator;
import com.ibm.esa.problems.IProblemAdmin;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.problems.IProblemReader;
import com.ibm.esa.problems.ProblemEvent;
import com.ibm.esa.transmit.ecc.ProfileFactory;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.utils.ProblemEventHelper;
import com.ibm.esa.transmit.ecc.problems.utils.ProblemStateHelper;
import com.ibm.esa.transmit.internal.comm.Communicator;
import com.ibm.esa.transmit.problem.input.ProblemInput;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.Constants;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public class ProblemAdmin implements IProblemAdmin, ServiceTrackerCustomizer {
	/**
	 * Tracks IProblemReader services with this object as customizer, which drives the registration
	 * kept in reg.
	 */
	private ServiceTracker readerTracker;
	/**
	 * Registration of this object as IProblemAdmin; it is null while no reader is tracked, which
	 * addingService checks so that it registers only once.
	 */
	private ServiceRegistration reg;
	private ServiceTracker beanTracker;

	/**
	 * Opening the reader tracker here runs addingService for any reader already present, so the
	 * service can be registered before the constructor returns.
	 */
	public ProblemAdmin() {
		readerTracker = new ServiceTracker(Activator.context, IProblemReader.class.getName(), this);
		readerTracker.open();
		beanTracker = new ServiceTracker(Activator.context, IBeanBuilder.class.getName(), null);
		beanTracker.open();
	}

	/**
	 * Only the first record matching the id is used, and its System property supplies the guid for
	 * a request with action "close". When nothing matches, no request is sent. null is returned in
	 * every case.
	 */
	public IProblemEntry close(String problemId, String reason) {
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("ProblemAdmin close");
		ServiceReference ref = Activator.context.getServiceReference(IIBMCommunicator.class.getName());
		Communicator comm = (Communicator) Activator.context.getService(ref);
		IProblemReader reader = (IProblemReader) readerTracker.getService();
		IProblemEntry[] entries = new IProblemEntry[0];
		try {
			// The filter has the form (ProblemID=<id>); for example, id 42 gives "(ProblemID=42)".
			// A syntax error is logged and the empty array is kept, so the method carries on as if
			// nothing matched.
			entries = reader.listProblems("(" + "ProblemID" + "=" + problemId + ")");
		} catch (InvalidSyntaxException e) {
			Activator.logger.warn("error trying to get list of problems " + problemId, e);
		}
		if (entries != null && entries.length != 0) {
			IProblemEntry entry = entries[0];
			Dictionary props = entry.getProperties(null);
			String guid = (String) props.get("System");
			ProblemInput problemInput = new ProblemInput(problemId, null, reason, "close", guid);
			comm.submitProblemClose(problemInput);
		}
		Activator.context.ungetService(ref);
		return null;
	}

	/**
	 * Always submits a close request and returns null. The action is "requestViaDelete" when no
	 * record matches and "requestViaUI" otherwise.
	 */
	public IProblemEntry update(String problemId, String problemURI, String reason, String guid) {
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("ProblemAdmin update");
		ServiceReference ref = Activator.context.getServiceReference(IIBMCommunicator.class.getName());
		Communicator comm = (Communicator) Activator.context.getService(ref);
		IProblemReader reader = (IProblemReader) readerTracker.getService();
		IProblemEntry[] entries = new IProblemEntry[0];
		try {
			entries = reader.listProblems("(" + "ProblemID" + "=" + problemId + ")");
		} catch (InvalidSyntaxException e) {
			Activator.logger.warn("error trying to get list of problems " + problemId, e);
		}
		// The next if is the whole body of this one. A blank guid argument is replaced by the
		// first record's System property, and a non-blank one is kept even when a record exists.
		if(guid == null || guid.length() == 0)
		if (entries != null && entries.length != 0) {
			IProblemEntry entry = entries[0];
			Dictionary props = entry.getProperties(null);
			guid = (String) props.get("System");
		}
		ProblemInput problemInput = null;
		if (entries == null || entries.length == 0) {
			Activator.logger.warn("Problem is most likely deleted before we get to this point in workflow");
			problemInput = new ProblemInput(problemId, problemURI, reason, "requestViaDelete", guid);
		} else
			problemInput = new ProblemInput(problemId, problemURI, reason, "requestViaUI", guid);
		comm.submitProblemCloseRequest(problemInput);
		Activator.context.ungetService(ref);
		return null;
	}

	public IProblemEntry create(String problemId) {
		Activator.logger.warn("ProblemAdmin create");
		return null;
	}

	@Override
	public IProblemEntry get(String problemId) {
		IProblemReader reader = (IProblemReader) readerTracker.getService();
		IProblemEntry[] entries = new IProblemEntry[0];
		try {
			entries = reader.listProblems("(" + "ProblemID" + "=" + problemId + ")");
		} catch (InvalidSyntaxException e) {
			Activator.logger.warn("error trying to get list of problems " + problemId, e);
		}
		if (entries == null || entries.length == 0) {
			Activator.logger.warn("could not find any problems with id: " + problemId);
			return null;
		}
		return entries[0];
	}

	@Override
	public IProblemEntry refresh(String problemId) {
		IProblemReader reader = (IProblemReader) readerTracker.getService();
		IProblemEntry[] entries = new IProblemEntry[0];
		try {
			entries = reader.listProblems("(" + "ProblemID" + "=" + problemId + ")");
		} catch (InvalidSyntaxException e) {
			Activator.logger.warn("error trying to get list of problems " + problemId, e);
		}
		if (entries == null || entries.length == 0) {
			Activator.logger.warn("could not find any problems with id: " + problemId);
			return null;
		}
		IProblemEntry entry = entries[0];
		Dictionary props = entry.getProperties(null);
		// A missing state makes intValue throw inside the try, which leaves stateCode at UNKNOWN,
		// so the record is still refreshed.
		Integer state = (Integer) props.get("ProblemState");
		int stateCode = ProblemStateHelper.UNKNOWN;
		try {
			stateCode = state.intValue();
		} catch (Exception e) {
			//stateCode remains default value
		}
		if (stateCode == ProblemStateHelper.CLOSED ||
				stateCode == ProblemStateHelper.EXPIRED)
			return entry;
		String uri = (String) props.get("ProblemURI");
		if (uri == null || uri.length() <= 0) {
			Activator.logger.warn("Problem record uri is invalid");
			return entry;
		}
		try {
			ProblemReportContext context = new ProblemReportContext(uri, null, null, null);
			String guid = (String) props.get("System");
			ProfileContext profile = null; 
			// The profile is chosen by the record's system guid; credentials are attached only
			// when the profile supplies a handle.
			profile = ProfileFactory.getProfile(guid);
			CredentialHandle handle = profile.getCredentialHandle();
			
			if (handle != null)
				context.setCredentials(new CredentialHandle[] { handle });
			context.readReport();
			// Errors held by the context after readReport are scanned. A nested
			// ClientObjectNotFound with subcode 4451 sets the state to EXPIRED, sends event type 6
			// and ends the refresh.
			ECCException[] eccException = context.getExceptions();
			for (ECCException ex : eccException) {
				Throwable nestedException = ex.getCause();
				if (nestedException != null) {
					if (nestedException instanceof ClientObjectNotFound) {
						ClientObjectNotFound notFoundEx = (ClientObjectNotFound) nestedException;
						if (notFoundEx.getSubcode().equals("4451")) {
							props.put("ProblemState", Integer.valueOf (ProblemStateHelper.EXPIRED));
							ProblemEventHelper.sendProblemEvent(new ProblemEvent(6, entry));
							return entry;
						}
					}
				}
			}
			ServiceProviderReport[] spr = context.getServiceProviderReport();
			if (spr != null && spr.length > 0) {
				// Only the first service provider report's state is used; its converted code is
				// stored under both ProblemState and PMRStatus.
				String newState = spr[0].getState();
				int newStateInt = ProblemStateHelper.convertServiceProviderState(newState);
				props.put("ProblemState", newStateInt);
				props.put("PMRStatus", newStateInt);
			
				String pmrNumber = (String)props.get("PMRNumber");
				if (Activator.logger.isInfoEnabled())
					Activator.logger.info("Updated the state of Problem Record:" + problemId + " Service Request: " + pmrNumber + " State: "+newState);
				int type = 6;
				// Event type 3 is sent when the converted state is 2, and type 6 for any other
				// state.
				if(newStateInt == 2) type = 3;
				ProblemEventHelper.sendProblemEvent(new ProblemEvent(type, entry));
			} else {
				Activator.logger.warn("ServiceProviderReport not available for record " + problemId);
			}
		} catch (ECCException e) {
			// A failed read is logged, and the record is still returned with its properties as
			// they were.
			Activator.logger.warn("error refreshing problem", e);
		}
		return entry;
	}

	/**
	 * Fetches the record before deleting it, so the removal event can carry it. Returns the bean
	 * builder's delete result, and sends event type 5 only when a record was found.
	 */
	public boolean remove(String problemId) {
		IProblemEntry entry = get(problemId);
		IBeanBuilder builder = getBeanBuilder();
		boolean removed = builder.deleteBean(problemId);
		if (entry != null)
			ProblemEventHelper.sendProblemEvent(new ProblemEvent(5, entry));
		return removed;
	}

	//ServiceTracker callback methods

    public Object addingService(ServiceReference ref) {
    	if (Activator.logger.isInfoEnabled()) {
			Activator.logger.info("ProblemAdminService addingService: ref " + ref);
			Activator.logger.info("ProblemAdminService addingService: reg " + reg);
		}
    	// Registers IProblemAdmin for the first reader only and returns that reader so the tracker
    	// keeps it. Returning null for later readers makes the tracker ignore them.
    	if (reg == null) {
			if (Activator.logger.isInfoEnabled())
				Activator.logger.info("ProblemAdminService added");
			Dictionary props = new Hashtable();
			props.put(Constants.SERVICE_VENDOR, "IBM");
			props.put(Constants.SERVICE_DESCRIPTION, "Problem Admin");
			reg = Activator.context.registerService(IProblemAdmin.class.getName(), this, props);
			return Activator.context.getService(ref);
    	}
		return null;
    }

    public void modifiedService(ServiceReference ref, Object service) {
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("ProblemAdminService modified");
    }

    /**
     * Runs when the tracked reader goes away: the IProblemAdmin registration is withdrawn and reg
     * is cleared, so the next reader registers it again.
     */
    public void removedService(ServiceReference ref, Object service) {
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("ProblemAdminService removed");
		reg.unregister();
		reg = null;
		Activator.context.ungetService(ref);
    }

    /**
     * Returns null while no bean builder is tracked.
     */
    public IBeanBuilder getBeanBuilder() {
    	return (IBeanBuilder) beanTracker.getService();
    }

}
