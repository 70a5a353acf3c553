/*
 * Grants extra servers write access to a problem report. For each ID in the symptom's
 * "secondary.server.list" property, it adds an ACL with the alterDocument right to the report
 * context. When the property is absent, the report is left unchanged and the task returns true.
 */
package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.problemreportingservice.ProblemReportContext;
import com.ibm.ecc.protocol.Acl;
import com.ibm.ecc.protocol.Right;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.problems.AbstractProblemTask;
import com.ibm.esa.workflow.ReportContext;

public class ProblemACLTask extends AbstractProblemTask {

    @Override
    public boolean apply(ReportContext<Symptom, ProblemReportContext> context) {
        ProblemReportContext prc = context.getReport();
        Symptom symptom = context.getContent();
        context.getSystem();
        
        String[] secondaryServerList = (String[]) symptom.getProperties().get("secondary.server.list");

        Activator.logger.debug("entered ProblemACLTask");

        if (secondaryServerList != null) {
            try {
                // The first ECCException stops the loop, and the task returns false. ACLs added
                // before that point stay on the report.
                for (int x = 0; x < secondaryServerList.length; x++) {
                    prc.addAcl(createAcl(secondaryServerList[x]));
                    Activator.logger.debug("ProblemACLTask: adding ", secondaryServerList[x]);
                }
                return true;
            } catch (ECCException e) {
                Activator.logger.warn("Error setting acls:", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Builds an ACL that grants the given entity ID only the alterDocument right.
     */
    private Acl createAcl(String altEntityID) {
        Acl alt_acl = new Acl();
        alt_acl.setId(altEntityID);
        alt_acl.setRight(new Right[] { Right.alterDocument });
        return alt_acl;
    }
}
