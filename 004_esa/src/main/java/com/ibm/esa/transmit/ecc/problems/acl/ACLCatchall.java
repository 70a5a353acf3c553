/*
 * Handles the end of each ACL workflow task. A null context, or a task that returned true without
 * throwing, is ignored. Any other outcome is logged and turned into a failure inventory event that
 * carries the ACL update and the throwable, and CommunicatorEventHelper sends it to registered
 * listeners.
 */
package com.ibm.esa.transmit.ecc.problems.acl;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.comm.IBMCommunicatorEvent;
import com.ibm.esa.transmit.acl.IAclUpdate;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.utils.CommunicatorEventHelper;
import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.ICatchAll;
import com.ibm.esa.workflow.ReportContext;

/**
 * ACLCatchall - invoked when a task of the ACL workflow fails or throws; logs it and
 * generates a failure IBMCommunicatorEvent
 */
public class ACLCatchall implements ICatchAll {

    public void onTaskComplete(boolean taskReturn, Throwable taskThrow, ICaseContext context) {
        // A false return with no throwable still counts as a failure, so the event's exception may
        // be null.
        if ((context == null) || ((taskReturn) && (taskThrow == null))) {
            return;
        }
        if (Activator.logger.isWarnEnabled()) {
            Activator.logger.warn(new StringBuilder("ACL's catchall is getting invoked for taskReturn: ")
                .append(taskReturn)
                .append(" and taskThrow: ")
                .append(taskThrow).toString());
        }
        // The cast assumes the context is a ReportContext over IAclUpdate content; generics are
        // erased at runtime, so the unchecked warning is suppressed.
        @SuppressWarnings("unchecked")
        ReportContext<IAclUpdate, ProblemReportContext> rc = (ReportContext<IAclUpdate, ProblemReportContext>) context;
        IBMCommunicatorEvent event =
                        (new CommunicatorEventHelper.EventBuilder())
                                        .system(rc.getSystem())
                                        .failure()
                                        .content(rc.getContent())
                                        .inventory()
                                        .exception(taskThrow)
                                        .build();
        CommunicatorEventHelper.notifyListeners(event);
        if (Activator.logger.isWarnEnabled()) {
            Activator.logger.warn("ACL's catchall is returning.");
        }
    }

}
