/*
 * After each task of the EED workflow, every EED in the case content gets a failure status event,
 * even when the task succeeded. Each event lists the case's file-backed data and is sent to
 * listeners through CommunicatorEventHelper. A task that returned false or threw also adds an
 * audit log entry. getFileUploadStatus builds one map from each file to the given status, and
 * processFailure attaches that same map to every event.
 */
package com.ibm.esa.transmit.ecc.problems.eed;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.audit.AuditLogManager;
import com.ibm.esa.comm.IBMCommunicatorEvent;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.utils.CommunicatorEventHelper;
import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.ICatchAll;
import com.ibm.esa.workflow.ReportContext;

import java.io.File;
import java.util.Dictionary;
import java.util.Hashtable;

/**
 * EEDCatchAll - notifies listeners with the file upload status of each EED in the
 * report context and writes an audit log entry when a task failed or threw
 */
public class EEDCatchAll implements ICatchAll {

    /* (non-Javadoc)
	 * @see com.ibm.esa.workflow.ICatchAll#onTaskComplete(boolean, java.lang.Throwable, com.ibm.esa.workflow.ICaseContext)
	 */
	public void onTaskComplete(boolean taskReturn,
			Throwable taskThrow, ICaseContext context) {
		// Events are sent whenever a context is present, whatever the task outcome; only the
		// logging and audit entry below depend on it.
		if (context != null) {
			@SuppressWarnings("unchecked")
			ReportContext<ExtendedErrorData[], ProblemReportContext> cont = (ReportContext<ExtendedErrorData[], ProblemReportContext>) context;
			processFailure(cont);
		}
		// Unlike ACLCatchall, a null context still reaches the audit step when the task failed.
		if ((taskReturn) && (taskThrow == null)) {
			return;
		}
		if (Activator.logger.isInfoEnabled()) {
			Activator.logger.info("EED's catchall is getting invoked for taskReturn: "
					+ taskReturn + " and taskThrow: " + taskThrow);
		}
		AuditLogManager.log("ea_service_information_send_failed_hardware_i");
	}
	
	private void processFailure(ReportContext<ExtendedErrorData[], ProblemReportContext> context) {
		// One map, with the value 1 for each file, is built once and attached to every event in
		// the loop.
		Dictionary<File, Integer> filesStatus = getFileUploadStatus(context, 1);
		for (ExtendedErrorData eed: context.getContent()) {
			IBMCommunicatorEvent event = (new CommunicatorEventHelper.EventBuilder())
			.system(context.getSystem())
			.failure()
			.content(eed)
			.status()
			.descriptor(eed.getDataType())
			.setProperty("files", filesStatus)
			.build();
			CommunicatorEventHelper.notifyListeners(event);
		}
	}

	protected Dictionary<File, Integer> getFileUploadStatus(final ReportContext<ExtendedErrorData[], ProblemReportContext> context, int status) {
		Dictionary<File, Integer> props = new Hashtable<File, Integer>();
		for (ExtendedErrorData eed : context
				.getContent()) {
			// EEDs whose data is not a File are only logged and left out of the map, so the map
			// can be empty.
			Object o = eed.getData();
			if (o instanceof File) {
				if (Activator.logger.isInfoEnabled()) {
					Activator.logger.info("EEDCatchAll found file, adding to props.");
				}
				props.put( (File) o, status);
			} else {
				if (Activator.logger.isInfoEnabled()) {
					Activator.logger.info("EEDCatchAll found none file type, type was: "
									+ o.getClass().getName());
				}
			}
		}

		return props;
	}
}
