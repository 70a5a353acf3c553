/*
 * Copies the local problem id from the ACL update onto the problem report context stored on the
 * workflow context, logging the id first. Any exception while reading the report or setting the id
 * is logged and makes apply return false. A null id is passed through unchanged.
 */
package com.ibm.esa.transmit.ecc.problems.acl;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.transmit.acl.IAclUpdate;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractACLTask;
import com.ibm.esa.workflow.ReportContext;

public class ACLLocalProblemTask extends AbstractACLTask {

	public ACLLocalProblemTask() {
		super();
	}

	@Override
	public boolean apply(ReportContext<IAclUpdate, ProblemReportContext> context) {
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("Executing workflow task: ACLLocalProblemTask.");
		String problemID = null;
		IAclUpdate acl = context.getContent();
		problemID = acl.getLocalProblemId();

		if (Activator.logger.isInfoEnabled())
			Activator.logger.info(
			"ACLLocalProblemTask got problemID as "//$NON-NLS-1$
			+ problemID);

		try {
			ProblemReportContext prc = context.getReport();
			prc.setLocalProblemID(problemID);
		} catch (Exception e) {
			Activator.logger.warn("Error setting local problem", e);
			return false;
		}

		return true;
	}

}
