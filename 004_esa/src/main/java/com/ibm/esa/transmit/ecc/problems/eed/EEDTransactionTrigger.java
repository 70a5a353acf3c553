/*
 * Workflow trigger that fires only when the case content is an ExtendedErrorData array.
 */
package com.ibm.esa.transmit.ecc.problems.eed;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.ITrigger;
import com.ibm.esa.workflow.ReportContext;

public class EEDTransactionTrigger implements ITrigger {

	@SuppressWarnings("unchecked")
	public boolean trigger(ICaseContext context) {
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("EEDTransactionTrigger was triggered");
		// The cast is unchecked; the instanceof test below is what decides, and null content fails
		// it, so the method returns false.
		ReportContext<ExtendedErrorData[], ProblemReportContext> reportCtxt = (ReportContext<ExtendedErrorData[], ProblemReportContext>) context;
		Object obj = reportCtxt.getContent();
		if (obj instanceof ExtendedErrorData[])
			return true;
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("EEDTransactionTrigger was not triggered");
		return false;
	}

}
