package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.workflow.ReportContext;

/**
 * Task to submit the problem
 * 
 * 
 */
public class ProblemSubmitTask extends AbstractProblemTask {

    /**
     * Apply the transformation
     * 
     * @param context
     *            the report context
     * @return indicate whether to continue the case
     */
    public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {

        ProblemReportContext prc = context.getReport();

        try {
            // The transaction is recorded only with debug logging on. Recording errors are
            // swallowed so the submit still happens.
            if (Activator.logger.isDebugEnabled()) {
                try {
                    Activator.getTransmitRecordingService().storeProblemTransaction(prc.toString());
                }
                catch (Exception ignored) {
                    // recording is best effort only
                }
            }
            // Submit failures are only logged, and the task returns true either way.
            prc.submitReport();
        } catch (ECCException e) {
            // the case goes on; the error is only logged
        	Activator.logger.warn("ecc submit problem error:", e); //$NON-NLS-1$
		}
        return true;
    }
}
