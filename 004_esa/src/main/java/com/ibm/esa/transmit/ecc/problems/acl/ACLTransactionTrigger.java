/*
 * Decides whether the ACL transaction workflow runs for a case: it runs only when the case's
 * content is an IAclUpdate.
 */
package com.ibm.esa.transmit.ecc.problems.acl;

import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.esa.transmit.acl.IAclUpdate;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.ITrigger;
import com.ibm.esa.workflow.ReportContext;

public class ACLTransactionTrigger implements ITrigger {

    @SuppressWarnings("unchecked")
    public boolean trigger(ICaseContext context) {
        // The unchecked cast does not test the content type, so the instanceof check below decides
        // the result; a null content fails that check and returns false.
        ReportContext<IAclUpdate, ProblemReportContext> reportCtxt = (ReportContext<IAclUpdate, ProblemReportContext>) context;
        if (reportCtxt.getContent() instanceof IAclUpdate) {
            if (Activator.logger.isInfoEnabled()) {
                Activator.logger.info("Workflow ACLTransaction triggered.");
            }
            return true;
        }
        if (Activator.logger.isInfoEnabled()) {
            Activator.logger.info("Workflow ACLTransaction not triggered.");
        }
        return false;
    }
}
