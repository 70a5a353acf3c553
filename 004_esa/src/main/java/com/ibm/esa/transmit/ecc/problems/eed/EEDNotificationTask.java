/*
 * Writes one audit log entry for a finished EED submission. It uses the failure key when the
 * frame's report is in the error state and the success key for every other state, including
 * unknown ones; `apply` always returns true.
 */
package com.ibm.esa.transmit.ecc.problems.eed;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.problemreportingservice.ProblemReportContextState;
import com.ibm.esa.audit.AuditLogManager;
import com.ibm.esa.eed.ExtendedErrorData;
import com.ibm.esa.transmit.ecc.problems.AbstractEEDTask;
import com.ibm.esa.workflow.ReportContext;

public class EEDNotificationTask extends AbstractEEDTask {

  @Override
  public boolean apply(ReportContext<ExtendedErrorData[],ProblemReportContext> frame) {
    ProblemReportContext report = frame.getReport();
    if (ProblemReportContextState.error.equals(report.getContextState())) {
      AuditLogManager.log("ea_service_information_send_failed_hardware_i");
    } else {
      AuditLogManager.log("ea_service_information_send_success_hardware");
    }
    return true;
  }
}
