package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.Identity;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.Submitter;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.workflow.ReportContext;

/**
 * Task to set the submitter of the problem report
 *
 */
public class ProblemSubmitterTask extends AbstractProblemTask {

    /**
     * Apply the transformation
     *
     * @param  context
     *             the report context
     * @return
     *             indicate whether to continue the case
     */
    public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {

        String systemId = context.getSystemId();
        // The submitter is the software submitter identity for this system id.
        Identity submitter = Submitter.getSoftwareSubmitter(systemId);

        try {
			// The submitter is required; failure returns false and stops the flow.
			context.getReport().setSubmitter(submitter);
		} catch (ECCException e) {
			Activator.logger.warn("error setting submitter. quitting flow", e); //$NON-NLS-1$
			return false;
		}
        return true;
    }
}
