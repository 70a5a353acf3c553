/*
 * Creates a new ProblemReportContext and attaches it to the workflow context; if the constructor
 * throws ECCException, the error is logged and false is returned instead of true.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.workflow.ReportContext;

/**
 * Create problem report context.
 */
public class ProblemInitPRCTask extends AbstractProblemTask {

	@Override
    public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {

		try {
			ProblemReportContext prc = new ProblemReportContext();
			// The location and rich notes tasks reach this report through getReport.
			context.setReport(prc);
			return true;
		} catch (ECCException e) {
			Activator.logger.warn("error creating problem report context", e);
		}
		return false;
	}

}
