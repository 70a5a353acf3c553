/*
 * Sends the problem report's accumulated changes with updateReport. It logs and returns false on
 * an ECCException, and returns true otherwise.
 */
package com.ibm.esa.transmit.ecc.problems.eed;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractEEDTask;
import com.ibm.esa.workflow.ReportContext;

public class EEDUpdateReportTask extends AbstractEEDTask {

	@Override
	public boolean apply(ReportContext<ExtendedErrorData[], ProblemReportContext> context) {
		ProblemReportContext prc = context.getReport();
		try {
			prc.updateReport();
		} catch (ECCException e) {
			Activator.logger.warn("Error updating eed problem report", e);
			return false;
		}
		return true;
	}
}
