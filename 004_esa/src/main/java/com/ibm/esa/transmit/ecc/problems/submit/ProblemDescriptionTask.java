/*
 * Sets the report's problem description to the symptom's error code and description joined by a
 * spaced colon, for example E1 : Disk full.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.workflow.ReportContext;

/**
 * Problem Description Task
 * 
 */
public class ProblemDescriptionTask extends AbstractProblemTask {

  public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {
    ProblemReportContext prc = context.getReport();

    try {
      prc.setProblemDescription(context.getContent().getErrorCode() + " : "
          + context.getContent().getDescription());
    } catch (ECCException e) {
      // A failure is only logged and the flow continues, because the task returns true either way.
      Activator.logger.warn("unable to set problem description. continuing");
    }
    return true;
  }

}
