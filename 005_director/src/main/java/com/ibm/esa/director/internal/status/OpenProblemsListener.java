package com.ibm.esa.director.internal.status;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.monitor.utils.MonitoredSystemTracker;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.problems.IProblemListener;
import com.ibm.esa.problems.IProblemReader;
import com.ibm.esa.problems.ProblemEvent;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.updates.util.EndpointUtilities;

import java.util.Dictionary;

import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;

/**
 * Told of every change of a reported problem; sets the open-problem count of the problem's system
 * (capability property OpenProblems, which the group ESA_OPENPROBLEMS reads) through
 * SystemDataAccessor.setOpenProblems.
 */
public class OpenProblemsListener implements IProblemListener {

	/** ProblemState of an open problem. */
	private static final Integer OPEN = Integer.valueOf(1);

	/** Event type of a removed problem. */
	private static final int REMOVED = 5;

	private ServiceRegistration registration;

	private ServiceTracker readerTracker;

	public OpenProblemsListener() {
		readerTracker = new ServiceTracker(Activator.getContext(), IProblemReader.class.getName(), null);
		readerTracker.open();
		registration = Activator.getContext().registerService(IProblemListener.class.getName(), this, null);
	}

	public void problemChanged(ProblemEvent event) {
		try {
			IProblemEntry changed = event.getProblemEntry();
			Dictionary props = changed.getProperties(null);
			String system = (String) props.get("System");
			IProblemReader reader = (IProblemReader) readerTracker.getService();
			if (system == null || reader == null) {
				return;
			}
			// the reader may store the change after this listener is told: the changed problem
			// counts as the event has it, the system's others as stored
			int open = event.getType() != REMOVED && OPEN.equals(props.get("ProblemState")) ? 1 : 0;
			String filter = "(System=" + system + ")";
			// the agent's own system (PrimarySystem, e.g. its service processor's CIM alerts) is the
			// management server's operating system: the problems under either name count for it
			IManageableComponent server = EndpointUtilities.getManagementServer();
			IManageableComponent os = server == null ? null : EndpointUtilities.getOperatingSystemForComputerSystem(server);
			if (os != null && (MonitoredSystemTracker.PRIMARY_SYSTEM.equals(system) || os.getGUID().equals(system))) {
				system = os.getGUID();
				filter = "(|(System=" + MonitoredSystemTracker.PRIMARY_SYSTEM + ")(System=" + system + "))";
			}
			IProblemEntry[] problems = reader.listProblems(filter);
			for (int i = 0; i < problems.length; i++) {
				if (!problems[i].getId().equals(changed.getId()) && OPEN.equals(problems[i].getProperties(null).get("ProblemState"))) {
					open++;
				}
			}
			SystemDataAccessor.setOpenProblems(SystemDataAccessor.getResourceCachingService(), system, open);
		} catch (Exception ex) {
			logger.warn("Cannot set the open problems of a system", ex); //$NON-NLS-1$
		}
	}

	public void close() {
		if (registration != null) {
			registration.unregister();
			registration = null;
		}
		readerTracker.close();
	}

	private static Log logger = LogFactory.getLog(OpenProblemsListener.class);
}
