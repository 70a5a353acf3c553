/*
 * Calls updateReport on the problem report context that holds the credentials, local problem id
 * and ACL set by the other ACL tasks. An ECCException is logged and makes apply return false.
 * ACLHandleResponseTask then reads the resulting context state.
 */
package com.ibm.esa.transmit.ecc.problems.acl;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.transmit.acl.IAclUpdate;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractACLTask;
import com.ibm.esa.workflow.ReportContext;

public class ACLUpdateReportTask extends AbstractACLTask {

	public ACLUpdateReportTask() {
		super();
	}

	@Override
	public boolean apply(ReportContext<IAclUpdate, ProblemReportContext> context) {
		if (Activator.logger.isInfoEnabled())
			Activator.logger.info("Executing workflow task: ACLUpdateReportTask.");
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
