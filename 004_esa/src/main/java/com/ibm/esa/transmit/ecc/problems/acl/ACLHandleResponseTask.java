/*
 * Logs the outcome of the ACL update from the state of the problem report context. In the error
 * state it logs the cause of the first recorded exception. In the closed or processing state it
 * logs the local problem id and the id of the first ACL, and any other state is logged as
 * unexpected. apply returns true in every case, so this step never reports a failure itself.
 */
package com.ibm.esa.transmit.ecc.problems.acl;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.problemreportingservice.ProblemReportContextState;
import com.ibm.esa.transmit.acl.IAclUpdate;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractACLTask;
import com.ibm.esa.workflow.ReportContext;

public class ACLHandleResponseTask extends AbstractACLTask {

	public ACLHandleResponseTask() {
		super();
	}

	@Override
	public boolean apply(ReportContext<IAclUpdate, ProblemReportContext> context) {
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("Executing workflow task: ACLHandleResponseTask.");
		ProblemReportContext prc = context.getReport();
		if (ProblemReportContextState.error.equals(prc.getContextState())) {
			Activator.logger.warn("ACL: Update Failed:", prc.getExceptions()[0].getCause());
		} else if ((ProblemReportContextState.closed.equals(prc
				.getContextState()))
				|| (ProblemReportContextState.processing.equals(prc
						.getContextState()))) {
			Activator.logger.info("ACL: Successfully updated problem "
					+ prc.getLocalProblemID() + " with "
					+ prc.getAcl()[0].getId());
		} else {
			Activator.logger.info("ACL: Update unexcpected return code:"
					+ prc.getContextState());
		}
		return true;
	}

}
