/*
 * Handles the end of each problem workflow task. When a task returned false or threw, it logs,
 * runs failure handling, sends a failure notification, and then records any throwable under
 * "exception" in the context properties. Successful tasks and a null context are ignored.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.ICatchAll;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;

public class ProblemCatchall implements ICatchAll {

	@Override
	public void onTaskComplete(boolean taskReturn, Throwable taskThrow,
			ICaseContext context) {
		if (context != null && (taskReturn == false || taskThrow != null)) {
			if(Activator.logger.isWarnEnabled()){
			Activator.logger
					.warn("Problem's catchall is getting invoked for taskReturn: "
							+ taskReturn + " and taskThrow: " + taskThrow);
			}
			// The casts assume the context is a ReportContext of symptom and problem report. The
			// exception is stored only after both calls have run.
			new ProblemHandleResponseTask()
					.processFailure((ReportContext<Symptom, ProblemReportContext>) context);
			new ProblemNotificationTask()
					.sendFailureNotification((ReportContext<Symptom, ProblemReportContext>) context);
			if(Activator.logger.isWarnEnabled())
				Activator.logger.warn("Problem's catchall is returning.");
			
			ReportContext<Symptom, ProblemReportContext> rc = (ReportContext<Symptom, ProblemReportContext>)context;
			Dictionary properties = rc.getProperties();
			if (taskThrow != null)
				properties.put("exception",taskThrow);
			
		}
	}
}
