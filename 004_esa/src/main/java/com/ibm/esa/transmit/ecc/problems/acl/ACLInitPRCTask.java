/*
 * Builds a new ProblemReportContext from the local problem URI in the ACL update, passing null for
 * the other three arguments. It stores it on the workflow context, where the other ACL tasks read
 * it with getReport.
 */
package com.ibm.esa.transmit.ecc.problems.acl;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.transmit.acl.IAclUpdate;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractACLTask;
import com.ibm.esa.workflow.ReportContext;

public class ACLInitPRCTask extends AbstractACLTask {

	public ACLInitPRCTask() {
		super();
	}

	@Override
	public boolean apply(ReportContext<IAclUpdate, ProblemReportContext> context) {
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("Executing workflow task: ACLInitPRCTask.");
		try {
			IAclUpdate acl = context.getContent();
			String problemURI = acl.getLocalProblemURI();
			ProblemReportContext prc = new ProblemReportContext(problemURI,
					null, null, null);
			context.setReport(prc);
		} catch (Exception e) {
			Activator.logger.warn("Error creating eed problem report context", e);
			return false;
		}
		return true;
	}

}
